/*
 * Shows a web page in a BridgeWebView. It reads the url from the intent, sets the app user agent,
 * JavaScript and DOM storage, then loads the page. The chrome client drives the progress bar and
 * the action-bar title. The web client hands links JumpService recognises to JumpService instead
 * of loading them, and back walks the page history before the screen closes.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telbero.android.R;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.common.JumpService;
import com.telbero.android.utils.ActivityTransitions;

/**
 * Web page of an advertisement; the intent carries its url under AD_URL.
 */
public class AdvertisementWebActivity extends BaseActivity {
    public static final String AD_URL = "ad_url";

    @BindView(R.id.webview)
    public BridgeWebView webview;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalweb);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String url = getIntent().getStringExtra(AD_URL);
        // The page receives the app's own user agent string from ApiRoot.
        webview.getSettings().setUserAgentString(ApiRoot.getUserAgent());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows for any lower value, so each new navigation makes
                // it visible again.
                progressbar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                progressbar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                getSupportActionBar().setTitle(title);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a link that JumpService
                // recognises; returning false lets any other link load in place.
                if (JumpService.isTelberoUrl(url)) {
                    JumpService.openUrl(AdvertisementWebActivity.this, url);
                    return true;
                }
                return false;
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Page history is used up first; only when there is none left does the activity close and
        // play its transition.
        if (webview.canGoBack()) {
            webview.goBack();
            return;
        }
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }
}
