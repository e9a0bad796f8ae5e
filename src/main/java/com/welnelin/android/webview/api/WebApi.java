package com.welnelin.android.webview.api;

import android.webkit.WebView;

/**
 * A namespace of native methods that a page calls through WebApiManager.
 */
public interface WebApi {

    String invoke(WebView webView, String method, String... params);
}
