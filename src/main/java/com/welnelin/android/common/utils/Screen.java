package com.welnelin.android.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The display's size, read once from the system display metrics.
 */
public class Screen {

    private static Screen instance;

    /** Size in pixels. */
    public final int widthPixels;
    public final int heightPixels;
    /** Size in dp. */
    public final int width;
    public final int height;
    /** Pixels per dp. */
    public final float density;

    private Screen(DisplayMetrics metrics) {
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        density = metrics.density;
        width = (int) (widthPixels / density + 0.5f);
        height = (int) (heightPixels / density + 0.5f);
    }

    public static synchronized Screen getInstance() {
        if (instance == null) {
            instance = new Screen(Resources.getSystem().getDisplayMetrics());
        }
        return instance;
    }
}
