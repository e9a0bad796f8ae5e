// Plain stand-in for the OpenIM SDK's repackaged Volley ImageLoader, written from the app's calls (obfuscated names as called).
package com.alibaba.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.volley.Cache;
import com.alibaba.android.volley.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images: from the memory cache, then the disk cache, then a local file path or the
 * network; decoded bitmaps go into the memory cache. Answers come on the main thread.
 */
public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    /** Told the outcome of one load; bitmap is null on failure. */
    public interface Listener {
        void onLoaded(String url, Bitmap bitmap);
    }

    private final RequestQueue queue;
    private final ImageCache cache;
    private int batchDelayMs;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** Sets the delay for batching answers, in ms. */
    public void a(int delayMs) {
        this.batchDelayMs = delayMs;
    }

    public void get(final String url, final Listener listener) {
        Bitmap cached = cache != null ? cache.getBitmap(url) : null;
        if (cached != null) {
            listener.onLoaded(url, cached);
            return;
        }
        queue.add(new Runnable() {
            @Override
            public void run() {
                final Bitmap b = decode(fetch(url));
                if (b != null && cache != null) {
                    cache.putBitmap(url, b);
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(url, b);
                    }
                }, batchDelayMs);
            }
        });
    }

    private static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] fetch(String url) {
        Cache.Entry e = DiskBasedCache.b().get(url);
        if (e != null && e.a != null) {
            return e.a;
        }
        InputStream in = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                in = conn.getInputStream();
            } else {
                in = new java.io.FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
