/*
 * Runs when the price animation started by SkimParseTask ends. It writes fallAmount as formatted
 * money into the current price text, but only while the holder's current item still has
 * isBargining set.
 */
package com.telbero.android.ui.home.view.holder;

import android.view.animation.Animation;

import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.animation.AnimationUtils;

public class PriceAnimationListener implements AnimationUtils.OnAimationEndListener {
    final SkimParseTask parseTask;

    public PriceAnimationListener(SkimParseTask parseTask) {
        this.parseTask = parseTask;
    }

    @Override
    public void onPriceAnimationEnd(Animation animation, double fallAmount) {
        if (parseTask.listener.holder.data.isBargining) {
            parseTask.listener.holder.currentPriceText.setText(FormatterUtils.formatMoney(fallAmount));
        }
    }
}
