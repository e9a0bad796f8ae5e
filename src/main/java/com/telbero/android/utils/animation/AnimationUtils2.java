/*
 * Plays a price-cut animation on a TextView and then hands the reduced price to a listener. It
 * fades in a smaller line showing the bargain amount, holds it, and fades it out at normal size.
 * The timing is 200 ms in, a 200 ms pause posted through the given handler, and 200 ms out.
 */
package com.telbero.android.utils.animation;

import android.content.Context;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.Item;

public class AnimationUtils2 {

	public static void animatePriceSkim(final TextView textView, final Handler handler, final Item item,
			final OnAimationEndListener listener) {
		final Context context = textView.getContext();

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(200);

		final Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(200);

		// Computed once before the animation starts: currentPrice 100 and bargainRange 5 give 95
		// for the listener.
		final double targetPrice = item.currentPrice - item.bargainRange;

		fadeIn.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				textView.setTextSize(12);
				textView.setText(context.getString(R.string.skim_format, item.bargainRange));
			}

			public void onAnimationEnd(Animation animation) {
				// The pause runs on the handler's thread, so fadeOut starts 200 ms after fadeIn
				// ends.
				handler.postDelayed(new Runnable() {
					public void run() {
						textView.startAnimation(fadeOut);
					}
				}, 200);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		fadeOut.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				textView.setTextSize(14);
			}

			public void onAnimationEnd(Animation animation) {
				// Only the price is passed on; setting the text to it is left to the listener.
				listener.onPriceAnimationEnd(animation, targetPrice);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		textView.startAnimation(fadeIn);
	}

	public interface OnAimationEndListener {
		void onPriceAnimationEnd(Animation animation, double targetPrice);
	}

}
