package com.telbero.android.utils;

/**
 * The app's name for {@link com.welnelin.android.common.utils.FastClickUtils}; both share one
 * record of the last click.
 */
public class FastClickUtils extends com.welnelin.android.common.utils.FastClickUtils {
}
