/*
 * Builds its view in code, reads its arguments, configures the web view, and loads the url once
 * the view exists. bindView must run before initView, because initView reads url to decide whether
 * the page gets the NativeBridge object. As the bridge's BridgeHandler, it answers setStorage and
 * getStorage from app-private preferences and sends results back through evaluateJavascript.
 * isReady also serves as the back step shared by the toolbar and the hosting activity.
 */
package com.welnelin.android.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welnelin.android.browser.Browser;
import com.welnelin.android.browser.WebBrowser;
import com.welnelin.android.browser.WebMonitor;
import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;
import com.welnelin.android.browser.bridge.NativeBridge;
import com.welnelin.android.browser.bridge.handler.BridgeHandler;
import com.welnelin.android.browser.widget.BrowserToolbar;
import com.welnelin.android.webview.WebViewConst;

import org.json.JSONObject;

/**
 * In-app web page: a toolbar, a progress bar and a web view whose page talks to the app through
 * NativeBridge. Arguments: "url", optional "title", "showBack" (default true).
 */
public class WebBrowserFragment extends Fragment implements WebBrowser, BridgeHandler {

    /** Name under which the page finds the bridge: window.NativeBridge.callNative(json). */
    public static final String BRIDGE_NAME = "NativeBridge";

    /**
     * These are all set while the view is created; the views are null before onCreateView.
     */
    public BrowserToolbar toolbar;
    public ProgressBar progressBar;
    public WebView webView;
    public NativeBridge nativeBridge;
    public String url;
    public String title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new BrowserToolbar(context);
        // The toolbar and the progress bar take their own height, while the web view gets weight 1
        // and fills the rest.
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The order matters: bindView sets url, which initView reads.
        bindView(root);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            Browser.open(getContext(), url);
            webView.loadUrl(url);
        }
    }

    /**
     * Reads the arguments into the toolbar.
     */
    public void bindView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
        }
        // An explicit title fixes the toolbar text; onReceivedTitle fills it in only when no title
        // was given.
        if (title != null) {
            toolbar.setInnerText(title);
        }
        // A value of 0 means no back icon resource was found, so no navigation icon is set.
        int back = Browser.getResourceId("back");
        // With no arguments the icon is shown, matching showBack's default of true.
        if ((arguments == null || arguments.getBoolean("showBack", true)) && back != 0) {
            toolbar.setNavigationIcon(back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back a page when the web view can, and closes the activity only when no
                    // history is left.
                    if (!isReady() && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initView(View view) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The suffix is appended to the default user agent, so the usual browser string stays in
        // front.
        settings.setUserAgentString(settings.getUserAgentString() + WebViewConst.userAgent);
        nativeBridge = new NativeBridge(getActivity(), webView, this);
        // Unless every page is allowed, the bridge object is exposed only when isBridgePage
        // accepts the url read in bindView, which the base class never does. This is decided once
        // here, not on each navigation.
        if (WebViewConst.allowAllBridgeAccess || isBridgePage(url)) {
            webView.addJavascriptInterface(nativeBridge, BRIDGE_NAME);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebMonitor.onLoadStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebMonitor.onLoadFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebMonitor.onLoadError(failingUrl, errorCode, description);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value shows it again, as when a new page
                // starts loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    toolbar.setInnerText(pageTitle);
                }
            }
        });
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                onScrollChanged(l, t, oldl, oldt);
            }
        });
    }

    /**
     * An empty hook that subclasses override to react to scrolling of the web view.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * Whether the page at url is one of the host app's own, which get the native bridge when not every
     * page does; the base page takes none as its own.
     */
    public boolean isBridgePage(String url) {
        return false;
    }

    /**
     * The file chooser asks for its host here before picking; the base page has nothing to set up.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Goes one page back in the web view; false when there is no page to go back to.
     */
    @Override
    public boolean isReady() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The calls every page gets: setStorage {key, value} and getStorage {key}, kept per app.
     */
    @Override
    public Result handle(Message message, Callback callback) {
        Result result = new Result();
        Context context = getContext();
        // Without a context, the result is returned exactly as constructed.
        if (context == null) {
            return result;
        }
        // All pages share this one private preferences file, so a key set by one page can be read
        // by another.
        SharedPreferences storage = context.getSharedPreferences("browser_storage", Context.MODE_PRIVATE);
        // Any other handler name falls through and returns the result as constructed.
        switch (message.getHandlerName()) {
            case "setStorage":
                // A missing key or value is stored as an empty string.
                storage.edit().putString(message.getDataString("key", ""), message.getDataString("value", "")).apply();
                callback.onSuccess(null);
                result.handled = true;
                break;
            case "getStorage": {
                String key = message.getDataString("key", "");
                // contains separates a missing key, which fails, from a key stored with an empty
                // value, which succeeds with "".
                if (storage.contains(key)) {
                    callback.onSuccess(storage.getString(key, ""));
                } else {
                    callback.onFail();
                }
                result.handled = true;
                break;
            }
        }
        return result;
    }

    /**
     * Answers the page: window.NativeBridge.onResult(callbackId, event, data).
     */
    @Override
    public void sendResult(String callbackId, String event, String data) {
        // Without a view or a callback id there is nowhere to deliver the result.
        if (webView == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        // JSONObject.quote turns each value into a quoted, escaped string literal, and the &&
        // guards skip the call when the page lacks the bridge or onResult. With id "cb1", event
        // "success" and null data, the script is window.NativeBridge &&
        // window.NativeBridge.onResult && window.NativeBridge.onResult("cb1","success",null).
        String script = "window." + BRIDGE_NAME + " && window." + BRIDGE_NAME + ".onResult && window." + BRIDGE_NAME
                + ".onResult(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(event) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + ")";
        // The script's return value is ignored.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The web view is destroyed along with the fragment's view; a recreated view builds a
            // fresh one in onCreateView.
            webView.destroy();
        }
        super.onDestroyView();
    }
}
