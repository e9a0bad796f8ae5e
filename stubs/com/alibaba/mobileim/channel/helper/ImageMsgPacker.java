// Plain stand-in for the OpenIM SDK's ImageMsgPacker, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.graphics.Rect;

/** Sizes for image messages, from the screen density. */
public class ImageMsgPacker {
    /** Size type of a sent image: normal (960 px). */
    public static final int SIZE_NORMAL = 0;
    private final float density;

    public ImageMsgPacker(Context context) {
        density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
    }

    /** Shown width of a gif message, px. */
    public int h() {
        return (int) (80 * density + 0.5f);
    }

    /** Shown height of a gif message, px. */
    public int i() {
        return (int) (80 * density + 0.5f);
    }

    public int getImageSizeType() {
        return SIZE_NORMAL;
    }

    /** The bounds a sent image of the size type is scaled into. */
    public Rect getCompressRect(int sizeType) {
        return new Rect(0, 0, 960, 960);
    }
}
