/*
 * Shows a merchant web page inside a bridge WebView and lets the user share it. onCreate reads a
 * MoreSection parcel from the intent, titles the action bar from it, configures the WebView and
 * calls loadUrl, which installs the clients and loads the section's url. The share menu item
 * starts hidden. The page client shows it when a page finishes and hides it once an error is
 * reported. Choosing share opens a channel list dialog. The picked row index is mapped to a
 * SpreadChannel and passed to share, which reads the title, text and url from the same
 * MoreSection.
 */
package com.telbero.android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telbero.android.model.MoreSection;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;

import eu.inmite.android.lib.dialogs.IListDialogListener;

public class MerchantsInActivity extends BaseActivity implements IListDialogListener {
    @BindView(R.id.webview) public BridgeWebView webview;
    @BindView(R.id.progressbar) public ProgressBar progressbar;

    /**
     * Kept from onCreateOptionsMenu so the page client callbacks can toggle the share item; while
     * it is null those callbacks leave the item alone.
     */
    public Menu mMenu;
    /**
     * Set once in onCreate from the intent extras; loadUrl and share both read it, so neither may
     * run while it is null.
     */
    public MoreSection moreSectionData;
    /**
     * Once set it stays true for the activity's lifetime, so later finished page loads no longer
     * re-show the share item.
     */
    public boolean bReceivedError = false;
    public static final String MERCHANTS_URL = "merchants_url";
    public static final String SECTION_TITLE = "section_title";
    /**
     * Of these keys only MORE_SECTION_TAG is read in this class; the section is expected as a
     * Parcelable under it.
     */
    public static final String MORE_SECTION_TAG = "more_section";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_actionbar_back);
        Bundle bundle = getIntent().getExtras();
        moreSectionData = bundle.getParcelable(MORE_SECTION_TAG);
        // Without a section there is nothing to title or load, so the WebView is left unconfigured
        // and blank.
        if (moreSectionData == null) {
            return;
        }
        getSupportActionBar().setTitle(moreSectionData.title);

        WebSettings webSettings = webview.getSettings();

        // JavaScript, automatic window opening and DOM and database storage are turned on so the
        // merchant page's scripts can run and keep local data.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Password saving and file access are switched off, and the named JavaScript interfaces
        // that some WebView versions add are removed so page scripts cannot call into them.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        loadUrl();
    }

    private void loadUrl() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int p) {
                // Progress 100 hides the bar; any other value, for example 40, shows it and sets
                // it to that percentage.
                if (p == 100) {
                    progressbar.setVisibility(View.INVISIBLE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(p);
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // The share item is revealed only here, after a load completes, and only if the
                // menu already exists and no error has been seen.
                if (mMenu != null && !bReceivedError) {
                    mMenu.findItem(R.id.action_share).setVisible(true);
                }
            }

            @Override
            public void onReceivedError(
                    WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error flag is recorded only when the menu exists, so an error before menu
                // creation does not stop a later finished load from showing share.
                if (mMenu != null) {
                    bReceivedError = true;
                    mMenu.findItem(R.id.action_share).setVisible(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default handling, so the WebView itself loads followed links in
                // place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webview.loadUrl(moreSectionData.url);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.mMenu = menu;
        getMenuInflater().inflate(R.menu.activity_merchantsin_share, menu);
        // Hidden until a page load finishes; see onPageFinished.
        menu.findItem(R.id.action_share).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // The dialog reports the chosen row back through onListItemSelected because this
                // activity is passed as its listener.
                SpreadDialogFragment.SimpleListDialogBuilder builder = SpreadDialogFragment.newBuilder(this, getSupportFragmentManager());
                builder.setTitle(R.string.str_spread_public_shareto);
                builder.setListener(this).show();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed on teardown to release its resources and must not be touched
        // after this.
        webview.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override public void onListItemSelected(String s, int i) {
        // The row index is used directly as the enum ordinal, so the dialog must list channels in
        // SpreadChannel declaration order; row 0 maps to the first constant.
        SpreadChannel channel = SpreadChannel.values()[i];
        share(channel);
    }

    private void share(SpreadChannel channel) {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        String title = moreSectionData.shareTitle;
        String text = moreSectionData.shareContent;
        String url = moreSectionData.url;

        // Sharing is silently skipped when the section has no share title or url; empty share
        // content is still allowed.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }

        // Only the WECHAT_FRIEND and QQ channels are handled; any other channel does nothing.
        switch (channel) {
            case WECHAT_FRIEND:
                WeChatUtils.getInstance(this).shareWebpageUrl(icon, title, text, url, false);
                break;
            case QQ:
                QQUtils util = QQUtils.getInstance(this);
                // QQ gets a fixed remote image address as its thumbnail instead of the decoded
                // launcher icon used for WeChat.
                String imgUrl = "https://img1.app.example/assets/images/logo.png";
                util.shareWebToQQ(this, title, text, url, imgUrl);
                break;
            default:
                break;
        }
    }
}
