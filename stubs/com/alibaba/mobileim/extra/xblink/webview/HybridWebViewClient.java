// Plain stand-in for the OpenIM SDK's HybridWebViewClient, written from the app's calls.
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class HybridWebViewClient extends WebViewClient {
    protected final Context context;

    public HybridWebViewClient(Context context) {
        this.context = context;
    }
}
