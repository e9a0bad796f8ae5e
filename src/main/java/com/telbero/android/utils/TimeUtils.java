/*
 * Measures wall-clock time elapsed since a start timestamp in milliseconds, or in whole seconds
 * truncated toward zero, so 2999 ms gives 2 seconds.
 */
package com.telbero.android.utils;

public class TimeUtils {
    public static int getElapsedSeconds(long startTime) {
        return (int) (getElapsedMillis(startTime) / 1000);
    }

    public static long getElapsedMillis(long startTime) {
        long now = System.currentTimeMillis();
        return now - startTime;
    }
}
