/*
 * Stores the current epoch time in milliseconds under the fragment's class name plus "StopTime",
 * one value for each fragment class.
 */
package com.telbero.android.utils;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

/**
 * 记录Fragment的退出时间
 */

public class RefreshFragmentUtils {
    public static void recordStopTime(Fragment fragment) {
        long time = Calendar.getInstance().getTimeInMillis();
        String key = fragment.getClass().getName()+"StopTime";
        PreferenceUtils.putLong2(key,time);
    }
}
