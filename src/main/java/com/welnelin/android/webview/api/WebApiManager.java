/*
 * Routes calls from page JavaScript to native API objects, looked up by WebView and namespace.
 * createNativeApi builds the object handed to the WebView's JavaScript bridge. Its invokeNative
 * forwards to invokeApi, which finds the registered WebApi in apiRefs and calls it. The registry
 * and the bridge object both hold weak references, so a collected API or WebView gives no result.
 */
package com.welnelin.android.webview.api;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welnelin.android.webview.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebApiManager {
    public static final String TAG = "WebApiManager";
    /**
     * Values are weak, so an API object that has been garbage collected is treated like an
     * unregistered one.
     */
    public static final HashMap<String, WeakReference<WebApi>> apiRefs = new HashMap<>();

    public static Object createNativeApi(WebView webView) {
        return new InjectNativeApi(webView);
    }

    public static String invokeApi(WebView webView, String namespace, String method, String... params) {
        if (webView == null) {
            return null;
        }
        try {
            // APIs are registered per WebView instance and namespace
            final String key = webView.hashCode() + "_" + namespace;
            if (!apiRefs.containsKey(key)) {
                return null;
            }
            final WeakReference<WebApi> refApi = apiRefs.get(key);
            if (refApi == null) {
                return null;
            }
            WebApi api = refApi.get();
            if (api == null) {
                return null;
            }
            return api.invoke(webView, method, params);
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage() + "", t);
        }

        return null;
    }

    public static class InjectNativeApi {
        public final WeakReference<WebView> viewRef;

        public InjectNativeApi(WebView webView) {
            viewRef = new WeakReference<>(webView);
        }

        @JavascriptInterface
        public String invokeNative(String namespace, String method, String p1) {
            String result = invokeApi(viewRef.get(), namespace, method, p1);
            // A missing or failed result reaches the page as an empty string instead of null.
            return result == null ? "" : result;
        }
    }
}
