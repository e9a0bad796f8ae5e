/*
 * Supplies the Sonic SDK with platform services: it builds WebResourceResponse objects, bridges
 * cookies to the WebView CookieManager, runs background tasks and filters logging. Several answers
 * are fixed. The network is always reported valid, every URL is accepted as a Sonic URL, and the
 * account and user agent come from constants.
 */
package com.welnelin.android.webview.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.welnelin.android.webview.WebViewConst;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse result = new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders exists only from API 21, so older devices get a response without
        // headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result.setResponseHeaders(headers);
        }
        return result;
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-demo-master";
    }

    @Override
    public String getUserAgent() {
        return WebViewConst.userAgent;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only ERROR and above are logged; ASSERT falls to the default branch and is written at
        // debug level.
        if (level < Log.ERROR) {
            return;
        }
        switch (level) {
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
        // This error code switches off the shared sonicEnabled flag in WebViewConst.
        if (errorCode == -1003) {
            WebViewConst.sonicEnabled = false;
        }
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Each task gets its own new thread, started at once; delayMillis is not applied.
        new Thread(task, "SonicThread").start();
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns true only for a non-empty URL with at least one cookie, and sets each cookie
        // separately on that URL.
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            final CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }
}
