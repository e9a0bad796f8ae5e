package com.telbero.android.utils;

import android.content.Context;

import com.telbero.android.ui.home.helper.RoundCornersTransformation;

/**
 * Glide transformation that rounds the chosen corners of an image; the app's other name for
 * {@link RoundCornersTransformation}, whose CornerType it shares.
 */
public class GlideRoundCornersTransUtils extends RoundCornersTransformation {

    public GlideRoundCornersTransUtils(Context context, int radius, CornerType cornerType) {
        super(context, radius, cornerType);
    }
}
