package com.welnelin.android.common.utils;

import android.content.Context;

/**
 * dp to pixel conversions and heights scaled to keep an image's aspect ratio.
 */
public class DipUtil {

    /**
     * dp to pixels, rounded to the nearest pixel: 10dp at density 3 gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * dp to a pixel size for view dimensions: rounded, and never 0 for a non-zero dp value.
     */
    public static int dpToPixelSize(Context context, float dpValue) {
        int px = dip2px(context, dpValue);
        if (px == 0 && dpValue != 0) {
            return dpValue > 0 ? 1 : -1;
        }
        return px;
    }

    /**
     * Height of an image of width x height shown across the full screen width. For example 620 x
     * 227 on a 1080 px wide screen gives 395.
     */
    public static int getHeightByRatio(Context context, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return getScaledHeight(width, height, screenWidth);
    }

    public static int getScaledHeight(Context context, int width, int height) {
        return getHeightByRatio(context, width, height);
    }

    /**
     * Height of an image of width x height scaled to newWidth: 351 x 88 at 1053 gives 264.
     */
    public static int getScaledHeight(int width, int height, int newWidth) {
        return (int) ((long) newWidth * height / width);
    }
}
