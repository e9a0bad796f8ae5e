// Plain stand-in for the OpenIM SDK's HttpChannel, written from the app's calls.
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Plain HTTP GETs for the SDK's file downloads. */
public class HttpChannel {
    private static final HttpChannel INSTANCE = new HttpChannel();

    public static HttpChannel getInstance() {
        return INSTANCE;
    }

    /** The OpenIM server's base url: a setting, pointing at this machine by default. */
    public static String getBaseUrl() {
        return System.getProperty("openim.baseUrl", "http://127.0.0.1/openim/");
    }

    /** Downloads url, reporting progress in percent; null on failure. */
    public byte[] download(Object context, String url, IWxCallback callback) {
        return get(url, callback);
    }

    public byte[] syncGet(String url, Map<String, String> params) {
        return get(url, null);
    }

    private byte[] get(String url, IWxCallback callback) {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int total = conn.getContentLength();
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            int read = 0;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                read += n;
                if (callback != null && total > 0) {
                    callback.onProgress(read * 100 / total);
                }
            }
            byte[] data = out.toByteArray();
            if (callback != null) {
                callback.onSuccess(data);
            }
            return data;
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, String.valueOf(e.getMessage()));
            }
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
