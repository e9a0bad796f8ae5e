/*
 * Runs a fade in, hold and fade out on a price TextView. It shows a string built from the item's
 * bargain range while fading in, then reports the reduced price to a listener once the fade out
 * ends.
 */
package com.telbero.android.utils.animation;

import android.content.Context;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.telbero.android.model.Item;

public class AnimationUtils {
    public static void startPriceAnimation(
            final TextView view,
            Handler handler,
            final Item item,
            final OnAimationEndListener listener
    ) {
        final Context context = view.getContext();
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200L);
        final Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200L);
        // The price is fixed before the animation starts. For example, currentPrice 100 and
        // bargainRange 5 pass 95 to the listener, and the view's text is never set to that value
        // here.
        final double price = item.currentPrice - item.bargainRange;
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                Runnable r = new Runnable() {
                    public void run() {
                        view.startAnimation(fadeOut);
                    }
                };
                // The 200 ms delay holds the text at full opacity, so the sequence runs about 600
                // ms: 200 ms in, 200 ms hold, 200 ms out.
                handler.postDelayed(r, 200L);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                // The text is set when the fade in starts, so it becomes visible as alpha rises
                // from 0.
                view.setText(context.getString(2131821085, String.valueOf(item.bargainRange)));
            }
        });
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // The listener is invoked without a null check and receives the price computed
                // before the animation began.
                listener.onPriceAnimationEnd(animation, price);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(fadeIn);
    }

    public interface OnAimationEndListener {
        void onPriceAnimationEnd(Animation animation, double price);
    }
}
