/*
 * Lets a Sonic session drive a WebView. Load requests are forwarded to the WebView given through
 * setWebView and do nothing while it is null.
 */
package com.welnelin.android.webview.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {

    public WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The headers are not passed on; the data is loaded exactly as by loadDataWithBaseUrl.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        if (webView != null) {
            // extraData is not used; only the URL reaches the WebView.
            webView.loadUrl(url);
        }
    }

    @Override
    public Object requestResource(String url) {
        return super.requestResource(url);
    }
}
