package com.welnelin.android.common.utils;

import android.view.View;

/**
 * Drops repeated taps: a click that follows the previous one within MIN_CLICK_INTERVAL counts as
 * a fast click, and callers ignore it.
 */
public class FastClickUtils {

    public static final long MIN_CLICK_INTERVAL = 500L;

    private static long lastClickTime = Long.MIN_VALUE / 2;
    private static int lastViewId = View.NO_ID;

    /**
     * Whether this click comes within MIN_CLICK_INTERVAL of the previous one, on any view.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        lastViewId = View.NO_ID;
        return fast;
    }

    /**
     * Whether this click on the view comes within MIN_CLICK_INTERVAL of the previous click on the
     * same view.
     */
    public static synchronized boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        boolean fast = view.getId() == lastViewId && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        lastViewId = view.getId();
        return fast;
    }
}
