// Plain stand-in for the OpenIM SDK's WXFileTools, written from the app's calls.
package com.alibaba.mobileim.channel.util;

import java.io.FileInputStream;
import java.io.InputStream;

public class WXFileTools {
    /** A stream on the file at path, null when it cannot be opened. */
    public static InputStream openInputStream(String path) {
        try {
            return new FileInputStream(path);
        } catch (Exception e) {
            return null;
        }
    }
}
