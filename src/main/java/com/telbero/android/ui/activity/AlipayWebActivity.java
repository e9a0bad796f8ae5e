/*
 * Runs a wap payment page in a WebView and reports to the caller whether payment succeeded. After
 * each page finishes, injected JavaScript hands the body HTML to MyJavaScriptInterface, which sets
 * isSuc once the text contains SUC_TAG. Navigating to a URL that begins with CALLBACK_HTML_HEAD,
 * or any navigation after success, closes the screen through onBackPressed. onBackPressed sets
 * RESULT_OK or RESULT_CANCELED from isSuc.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.utils.ActivityTransitions;

/**
 * Desc: 支付宝wap支付webview
 */
public class AlipayWebActivity extends BaseActivity {

    public static final String TAG_PAY_URL = "tagPayUrl";
    public static final String SUC_TAG = "成功付款";
    public static final String CALLBACK_HTML_HEAD = "http://m.shop.example";

    @BindView(R.id.webview)
    public WebView mWebview;
    @BindView(R.id.progressbar)
    public ProgressBar mProgressbar;

    /**
     * Set only by processHTML and never reset, so one matching page is enough for the whole
     * session to count as paid.
     */
    public boolean isSuc = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);

        // Expects the launching intent to carry the payment URL under TAG_PAY_URL.
        String payUrl = getIntent().getExtras().getString(TAG_PAY_URL);

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setUserAgentString(ApiRoot.getUserAgent());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        // Progress values from the chrome client run from 0 to 100, matching this maximum.
        mProgressbar.setMax(100);

        // Drops any interfaces with these names before registering HTMLOUT, the one the injected
        // script calls.
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");

        mWebview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        loadUrl(payUrl);
    }

    /**
     * 加载Url
     *
     * @param url URL
     */
    private void loadUrl(String url) {
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (mWebview == null) {
                    return false;
                }

                // Any other URL is loaded in this same WebView. Returning true keeps the system
                // from handling the navigation itself.
                if (url.startsWith(CALLBACK_HTML_HEAD) || isSuc) {
                    onBackPressed();
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebview != null) {
                    //获取网页的内容
                    mWebview.loadUrl("javascript:window.HTMLOUT.processHTML(document.body.innerHTML);");
                }
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressbar != null && mWebview != null) {
                    // At 100 the bar is hidden rather than filled; any lower value shows it and
                    // updates the progress.
                    if (newProgress == 100) {
                        mProgressbar.setVisibility(View.INVISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.VISIBLE);
                        mProgressbar.setProgress(newProgress);
                    }
                }
            }
        });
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
        // The result must be set before super.onBackPressed finishes the activity, which is when
        // it is delivered to the caller.
        setResult(isSuc ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the WebView, then nulls the field that the client callbacks check
        // before touching it.
        if (mWebview != null) {
            mWebview.stopLoading();
            mWebview.destroy();
            mWebview = null;
        }
    }

    public class MyJavaScriptInterface {

        private MyJavaScriptInterface() {
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void processHTML(String html) {
            // A plain substring match, so the success text anywhere in the body, markup included,
            // counts.
            if (html != null && html.contains(SUC_TAG)) {
                isSuc = true;
            }
        }
    }
}
