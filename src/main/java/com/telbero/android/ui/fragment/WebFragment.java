/*
 * Shows the page whose url is passed in the arguments in a JavaScript-enabled web view, with a
 * progress bar and the page title in the host's action bar. Links that JumpService recognises open
 * as app screens instead of loading. onCreateView sets up the view, creates the HtmlBridge and
 * syncs cookies before the first load. onResume and onPause start and stop the bridge's motion
 * sensing, and onDestroyView destroys the web view before the bindings are cleared.
 */
package com.telbero.android.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telbero.android.R;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.browser.WebCookieManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.utils.html.HtmlBridge;

/**
 * Web page of the WebActivity screens: the page's title goes to the action bar, app links open
 * their screens, and the page reaches the app through HtmlBridge (share, motion, login ...).
 */
public class WebFragment extends BaseFragment {
    public static final String ARG_URL = "url";

    @BindView(R.id.webview)
    public BridgeWebView mWebview;
    @BindView(R.id.progressbar)
    public ProgressBar mProgressbar;

    public HtmlBridge shareBridge;
    public Unbinder unbinder;
    public String url;

    public static Fragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public HtmlBridge getShareBridge() {
        return shareBridge;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requires the arguments set by newInstance; a fragment made without them fails here.
        url = getArguments().getString(ARG_URL);
        WebSettings s = mWebview.getSettings();
        s.setUserAgentString(ApiRoot.getUserAgent());
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        // The page may not read local files, while scripts and DOM storage stay on for the page
        // and the bridge.
        s.setAllowFileAccess(false);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar turns invisible but keeps its space in the layout; any lower
                // value shows it again.
                mProgressbar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                mProgressbar.setProgress(newProgress);
            }

            // Needs a host that is an AppCompatActivity with a support action bar; otherwise the
            // cast or the action bar call fails.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the link; every other link
                // returns false and loads in place.
                if (JumpService.isTelberoUrl(url)) {
                    JumpService.openUrl(getActivity(), url);
                    return true;
                }
                return false;
            }
        });
        // The bridge is created before loadUrl so it is ready when the first page loads; this cast
        // requires the host to be a BaseActivity.
        shareBridge = HtmlBridge.create((BaseActivity) getActivity(), mWebview);
        shareBridge.initServices();
        // Cookies are synced for this url before the load, so the first request carries them.
        WebCookieManager.syncCookies(getActivity(), url);
        mWebview.loadUrl(url);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        shareBridge.resumeMotion();
    }

    @Override
    public void onPause() {
        super.onPause();
        shareBridge.unregisterSensorListener();
    }

    @Override
    public void onDestroyView() {
        // Destroyed before unbind, because unbind sets the bound fields to null.
        mWebview.destroy();
        unbinder.unbind();
        super.onDestroyView();
    }
}
