// Plain stand-in for the OpenIM SDK's XBHybridWebView, written from the app's calls.
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView for web template messages. */
public class XBHybridWebView extends WebView {

    /** Asked when a page wants to open another page or needs a login. */
    public interface OpenH5PageCallback {
        void openH5Page(Context context, String url, boolean showBar);

        boolean needLogin(Context context, WebView webview);
    }

    private OpenH5PageCallback openH5PageCallback;

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpenH5PageCallback(OpenH5PageCallback callback) {
        this.openH5PageCallback = callback;
    }
}
