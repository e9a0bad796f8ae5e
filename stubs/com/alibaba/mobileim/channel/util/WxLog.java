// Plain stand-in for the OpenIM SDK's WxLog, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.channel.util;

import android.util.Log;

/** Logs through android.util.Log while SDK log output is enabled. */
public class WxLog {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void a(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void a(String tag, Throwable t) {
        if (enabled) Log.w(tag, t);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }

    public static void logException(String tag, Throwable t) {
        if (enabled) Log.w(tag, t);
    }

    public static void logThrowable(String tag, Throwable t) {
        if (enabled) Log.w(tag, t);
    }
}
