/*
 * Supplies a device identifier and caches it in a static field after the first lookup. When both
 * external-storage permissions are granted, the id is kept in a hidden file under an IQG directory
 * on external storage, so later lookups read back the same value. Without those permissions, or
 * when the file yields nothing, the id comes directly from HttpUtils.getUdid.
 */
package com.telbero.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welnelin.android.common.utils.AppUtil;
import com.telbero.android.common.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UuidHelper {
    public static String cachedUuid;

    public static String getUuid(Context context) {
        // Only the first call does file I/O. Later calls return the cached value even if the file
        // changes afterwards.
        if (cachedUuid == null) {
            cachedUuid = loadUuid(context);
        }
        return cachedUuid;
    }

    public static String loadUuid(Context context) {
        // Both permissions are required before the file is touched. Missing either one skips
        // storage entirely.
        if (AppUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && AppUtil.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            String suuid = null;
            File dir = new File(PhoneUtils.getExternalStoragePath() + "/IQG");
            if (!dir.exists())
                dir.mkdirs();
            File securityFile = new File(dir.getPath() + "/.security");
            try {
                if (securityFile.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(securityFile);
                    // The buffer is sized from available(), and the whole file content is taken as
                    // the id.
                    byte[] buffer = new byte[fileInputStream.available()];
                    fileInputStream.read(buffer);
                    suuid = new String(buffer);
                    fileInputStream.close();
                } else {
                    // When there is no file yet, a new id is generated and written to it, so later
                    // launches read that id back.
                    securityFile.createNewFile();
                    suuid = createUuid(context);
                    FileOutputStream out = new FileOutputStream(securityFile);
                    try {
                        out.write(suuid.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty file or an IOException leaves suuid empty or null. A fresh id is then
            // returned but not written back to the file.
            if (!TextUtils.isEmpty(suuid)) return suuid;
            return createUuid(context);
        }
        return HttpUtils.getUdid();
    }

    /**
     * The context is ignored. The id always comes from HttpUtils.getUdid.
     */
    public static String createUuid(Context context) {
        return HttpUtils.getUdid();
    }
}
