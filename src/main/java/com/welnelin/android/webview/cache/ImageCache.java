/*
 * Disk cache for image URLs, with the same lookup and download path as the assets cache. The MD5
 * of the URL names the file, and a non-empty file is served from disk. Otherwise fetchTo saves the
 * download while streaming it to the WebView through a pipe.
 */
package com.welnelin.android.webview.cache;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.welnelin.android.webview.utils.FileUtil;
import com.welnelin.android.webview.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Map;

public class ImageCache extends BaseResCache {

    public File cacheDir;

    public ImageCache(Context context, File cacheDir) {
        super(context);
        if (cacheDir != null) {
            this.cacheDir = cacheDir;
        }

        if (this.cacheDir == null) {
            this.cacheDir = new File(context.getCacheDir().getPath(), "web_res_cache");
        }

        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    public InputStream openResource(WebView webView, Uri uri, Map<String, String> headers) {
        if (uri == null) {
            return null;
        }

        try {
            final String url = uri.toString();
            final String fileName = MD5Util.md5(url);

            final File cacheFile = new File(cacheDir, fileName);
            if (cacheFile.exists() && cacheFile.length() > 0) {
                return new FileInputStream(cacheFile);
            }
            if (!cacheFile.exists()) {
                FileUtil.createFile(cacheFile.getPath());
            }

            try {
                // The pipe holds 8 KB; when it is full, the download thread blocks until the
                // WebView reads more.
                PipedInputStream result = new PipedInputStream(8 * 1024);
                PipedOutputStream toResult = new PipedOutputStream(result);
                fetchTo(url, headers, cacheFile, toResult);
                return result;
            } catch (Throwable ignored) {
                cacheFile.delete();
            }
        } catch (Throwable ignored) {
        }

        return null;
    }
}
