package com.telbero.android.utils;

import com.welnelin.android.common.utils.DipUtil;

/**
 * Window size helpers; dpToPx comes from {@link DipUtil}.
 */
public class WindowUtils extends DipUtil {
}
