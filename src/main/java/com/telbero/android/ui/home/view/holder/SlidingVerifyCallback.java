/*
 * Stores the token from a passed sliding verification on the holder for the next skim; a failed
 * check changes nothing.
 */
package com.telbero.android.ui.home.view.holder;

import com.telbero.android.utils.authcode.SlidingVerification;

public class SlidingVerifyCallback implements SlidingVerification.SlidingVerifyListener {
    final SkimParseTask parseTask;

    public SlidingVerifyCallback(SkimParseTask parseTask) {
        this.parseTask = parseTask;
    }

    @Override
    public void onVerifyPass(String token) {
        parseTask.listener.holder.bargainToken = token;
    }

    @Override
    public void onVerifyFail(String reason) {

    }
}
