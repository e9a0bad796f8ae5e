/*
 * A Scroller whose scrolls always last mDuration milliseconds. Both startScroll overloads ignore
 * any duration the caller passes and hand mDuration to the superclass.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    // 控制滚动速度的 duration
    public int mDuration = 1000; // 默认的 1s
    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public int getmDuration() {
        return mDuration;
    }

    /**
     * The new duration applies to scrolls started after the call. A scroll already running keeps
     * its duration.
     */
    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
