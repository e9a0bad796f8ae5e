package com.welnelin.android.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * Closes the stream, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
