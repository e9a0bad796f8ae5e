package com.welnelin.android.browser.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs bridge work on the main thread: the page calls in on the WebView's JavaBridge thread, but
 * dialogs, toasts, navigation and answers to the page need the main thread.
 */
public class TaskEngine {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
