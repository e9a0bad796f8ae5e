package com.welnelin.android.webview.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Creates the file and its missing parent folders; false when it cannot be created.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
