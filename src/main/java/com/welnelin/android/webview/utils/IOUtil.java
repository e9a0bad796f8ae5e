/*
 * Helper that closes streams without letting any failure from close escape to the caller.
 */
package com.welnelin.android.webview.utils;

import java.io.Closeable;

public class IOUtil {

    /**
     * Closes each non-null stream, ignoring errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            // Each close has its own try, so one failing stream does not stop the rest from being
            // closed.
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
