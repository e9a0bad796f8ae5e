/*
 * Shows an HTML description string inside a WebView. init inflates the layout and calls
 * initWebView to configure the settings and clients before any content is loaded. setDescText then
 * either hides the whole layout for empty text or loads the HTML against a fixed https base URL.
 * Links tapped inside the page load in the same WebView.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;

import timber.log.Timber;

public class ActivityDetailDescLayout extends ConstraintLayout {

    public WebView webView;

    public ActivityDetailDescLayout(Context context) {
        super(context);
        init(context);
    }

    public ActivityDetailDescLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityDetailDescLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_detail_desc, this, true);
        TextView titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.webview);
        initWebView();
    }

    /**
     * JavaScript, DOM storage and the database are enabled for the page, while file access, saved
     * passwords and three named JavaScript interfaces are turned off or removed.
     */
    public final void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);//DOM Storage
        ws.setSavePassword(false);
        ws.setUseWideViewPort(true);//自适应屏幕
        ws.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setAllowFileAccess(false);
        // These two file-URL settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
        // Mixed content mode is available from API 21, and compatibility mode lets an https page
        // load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript exists from API 19; the page body height it returns is only
                // written to the log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Timber.d("===================" + value, new Object[0]);
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Null or empty text hides the whole layout, including any page loaded earlier.
     */
    public void setDescText(String descText) {
        if (TextUtils.isEmpty(descText)) {
            setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(descText)) {
            setVisibility(VISIBLE);
            webView.setVisibility(VISIBLE);
            // The base URL gives the HTML an https origin, so relative links and resources resolve
            // against it; passing null as history URL is accepted by WebView.
            webView.loadDataWithBaseURL("https://m.shop.example", descText, "text/html", "UTF-8", null);
        }
    }
}
