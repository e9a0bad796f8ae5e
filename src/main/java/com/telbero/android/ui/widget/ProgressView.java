/*
 * An image view that spins itself whenever it is made visible and stops when it is hidden, serving
 * as a loading indicator. Each constructor builds one RotateAnimation into the animation field,
 * and the overridden setVisibility starts or clears it, so changing visibility is the only switch
 * callers need.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.telbero.android.R;

public class ProgressView extends ImageView {
    /**
     * Time in milliseconds for one 720-degree pass; every animation built here uses it.
     */
    public static final int ROTATION_ANIMATION_DURATION = 1200;
    public Animation animation;

    public ProgressView(Context context) {
        super(context);
        setAnimation(12, 1000);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAnimation(attrs);
    }

    private void setAnimation(AttributeSet attrs) {
        // Reads the cycle and duration attributes with fallbacks of 12 and 1000, and recycles the
        // TypedArray before building the animation.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);
        int cycle = array.getInt(1, 12);
        int duration = array.getInt(0, 1000);
        array.recycle();

        setAnimation(cycle, duration);
    }

    public void setAnimation(int cycle, int duration) {
        // Turns from 0 to 720 degrees about the view's centre: pivot type 1 is relative to the
        // view itself, so 0.5 means half its width and half its height.
        animation = new RotateAnimation(0, 720.0f, 1, 0.5f, 1, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(ROTATION_ANIMATION_DURATION);
        // Repeats without end and restarts from 0 on each pass; with the linear interpolator the
        // spin keeps a constant speed.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Any state other than VISIBLE clears the animation, so a hidden or gone view does not
        // keep spinning.
        if (visibility == View.VISIBLE) {
            startAnimation(animation);
        } else {
            clearAnimation();
        }
    }
}
