package com.welnelin.android.webview.log;

/**
 * Logging of the web view package; writes through android.util.Log.
 */
public class Log {

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }
}
