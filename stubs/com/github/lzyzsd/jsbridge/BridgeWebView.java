// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge, not served by Maven Central): a
// WebView holding native handlers by name for the page's bridge calls. The page-side script
// (WebViewJavascriptBridge) cannot run on the JVM, so a page's call is delivered through
// callFromPage(name, data, callback), as the bridge would deliver it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Handler for calls whose name has no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Registers the native handler run when the page calls this name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * A call from the page: runs the handler registered under the name (else the default handler)
     * with the page's data; its reply goes to the page's callback.
     */
    public void callFromPage(String handlerName, String data, CallBackFunction pageCallback) {
        BridgeHandler handler = handlerName != null ? handlers.get(handlerName) : null;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, pageCallback != null ? pageCallback : new CallBackFunction() {
                @Override
                public void onCallBack(String ignored) {
                }
            });
        }
    }
}
