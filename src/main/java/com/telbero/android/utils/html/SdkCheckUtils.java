/*
 * Reports whether the device runs API level 14 (Ice Cream Sandwich) or newer.
 */
package com.telbero.android.utils.html;

import android.os.Build;

public class SdkCheckUtils {

	public static boolean isSdk14OrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
