package com.telbero.android.utils;

import com.welnelin.android.common.utils.DipUtil;

/**
 * The app's name for {@link DipUtil}: dip2px, dipToPx, dp2px and dpToPx convert dp to pixels.
 */
public class DensityUtil extends DipUtil {
}
