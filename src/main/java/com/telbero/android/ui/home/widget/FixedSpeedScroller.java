/*
 * Scroller that ignores any requested animation duration and always uses mFixedDuration, which is
 * 1500 ms unless changed (FixedAutoScrollViewPager sets 600). The four-argument startScroll
 * delegates to the five-argument one, which swaps in the fixed value before calling Scroller.
 */
package com.telbero.android.ui.home.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    public int mFixedDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public int getFixedDuration() {
        return mFixedDuration;
    }

    public void setFixedDuration(int fixedDuration) {
        mFixedDuration = fixedDuration;
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, mFixedDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mFixedDuration);
    }
}
