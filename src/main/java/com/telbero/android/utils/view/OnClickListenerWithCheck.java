/*
 * Click listener base that drops clicks flagged by ViewUtils.isRapidClick and passes the rest to
 * onCheckedClick.
 */
package com.telbero.android.utils.view;

import android.view.View;

public abstract class OnClickListenerWithCheck implements View.OnClickListener {

    public abstract void onCheckedClick(View v);

    @Override
    public void onClick(View v) {
        if(ViewUtils.isRapidClick(v)){
            return;
        }
        onCheckedClick(v);
    }
}
