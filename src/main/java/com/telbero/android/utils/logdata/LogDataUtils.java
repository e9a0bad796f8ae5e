/*
 * Provides logging entry points for durations and image loads; each method body is empty, so calls
 * have no effect.
 */
package com.telbero.android.utils.logdata;

public class LogDataUtils {
    public static void logDuration(long duration) {
    }

    public static void logLoadDuration(String url, long duration) {
    }

    public static void logRequestDuration(String url, long duration) {
    }

    public static void logImageLoad(String url, long duration, long size, boolean error) {
    }
}
