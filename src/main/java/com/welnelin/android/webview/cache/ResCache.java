/*
 * Decides, for each WebView request, whether a cache answers it. A shared instance owns one image
 * cache and one assets cache. interceptUrl sends image URLs to the first and other http and https
 * URLs to the second. It returns null for anything else, so the WebView loads it itself.
 */
package com.welnelin.android.webview.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

public class ResCache {

    public final ImageCache imageCache;
    public final AssetsCache assetsCache;

    public ResCache(Context context) {
        imageCache = new ImageCache(context, null);
        assetsCache = new AssetsCache(context, null);
    }

    public static final Object lock = new Object();
    public static ResCache instance = null;

    /**
     * Double-checked locking builds the instance once, and the context passed on the first call is
     * the one kept.
     */
    public static ResCache getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ResCache(context);
                }
            }
        }

        return instance;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldIntercept(WebView webView, WebResourceRequest request) {
        return interceptUrl(webView, request.getUrl().toString(), request.getRequestHeaders());
    }

    public WebResourceResponse interceptUrl(WebView webView, String string, Map<String, String> header) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        WebResourceResponse response;
        if (string.matches("^.*\\.(png|jpg|gif|webp)(\\?.+)*$")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mime type and encoding are left null; on API 21 and later the response also
                // carries status 200 with reason "ok".
                response = new WebResourceResponse(null, null, 200, "ok", null, imageCache.openResource(webView, Uri.parse(string), header));
            } else {
                response = new WebResourceResponse(null, null, imageCache.openResource(webView, Uri.parse(string), header));
            }

            return response;
        } else if (string.startsWith("https://") || string.startsWith("http://")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                response = new WebResourceResponse(null, null, 200, "ok", null, assetsCache.openResource(webView, Uri.parse(string), header));
            } else {
                response = new WebResourceResponse(null, null, assetsCache.openResource(webView, Uri.parse(string), header));
            }

            return response;
        }

        return null;
    }
}
