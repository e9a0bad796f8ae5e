/*
 * Shows a web page whose address arrives in the AD_URL intent extra, inside a BridgeWebView with
 * JavaScript and DOM storage on, a progress bar, and the page title shown in the action bar. Links
 * that JumpService.isTelberoUrl accepts go to JumpService.openUrl instead of loading, while http
 * and https links stay in the view. Back walks the web history first, and leaving the screen opens
 * HomeActivity when it is not already running.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.telbero.android.utils.SystemUtils;

public class GeTuiPushWebActivity extends BaseActivity { //个推
    @BindView(R.id.webview)
    public BridgeWebView webview;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;

    public String url;
    public final static String AD_URL = "getui_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalweb);
        // Fills webview and progressbar through the generated binding, so neither field can be
        // used before this call.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        url = getIntent().getExtras().getString(AD_URL);
        WebSettings s = webview.getSettings();
        s.setUserAgentString(ApiRoot.getUserAgent());
        s.setJavaScriptEnabled(true);// enable JavaScript
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setSavePassword(false);
        s.setAllowFileAccess(false);
        // Strips bridge objects that older platform WebViews add on their own.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current percentage.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.INVISIBLE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                getSupportActionBar().setTitle(title);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (JumpService.isTelberoUrl(url)) {
                    JumpService.openUrl(GeTuiPushWebActivity.this, url);
                    return true;
                }
                // The "http" check already covers "https"; such links load in this view, and
                // returning false lets the WebView handle any other scheme itself.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a page loaded, back goes to the previous page, or leaves through onBackPressed
            // at the first page, and the method returns false without calling super; with no URL
            // the default key handling applies.
            if (webview.getUrl() != null) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    onBackPressed();
                }
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like back, and super is still called afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onBackPressed() {
        if(SystemUtils.isActivityRunning(this, HomeActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        ActivityTransitions.enterTransition(this);
    }
}
