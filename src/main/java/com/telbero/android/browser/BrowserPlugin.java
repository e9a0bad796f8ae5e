/*
 * Performs one-time global setup of the web view library in initialize(). It turns off
 * allowAllBridgeAccess, builds a user agent suffix from the device model and Android release, and
 * registers four native bridge handlers. It then installs a BrowserProvider that leaves URLs
 * unchanged, syncs cookies for a URL when asked to open it, and resolves only the name back to a
 * drawable.
 */
package com.telbero.android.browser;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.welnelin.android.browser.Browser;
import com.welnelin.android.browser.BrowserProvider;
import com.welnelin.android.browser.bridge.NativeBridge;
import com.welnelin.android.webview.WebViewConst;
import com.telbero.android.R;
import com.telbero.android.browser.handler.AccountHandler;
import com.telbero.android.browser.handler.DeviceHandler;
import com.telbero.android.browser.handler.FeedBackHandler;
import com.telbero.android.browser.handler.HardwareHandler;

/**
 * Browser Plugin
 *
 */
public class BrowserPlugin {
    /**
     * True until the first initialize call, which clears it so that every later call returns at
     * once.
     */
    public static boolean initialized = true;

    public static void initialize() {
        if (!initialized) {
            return;
        }
        initialized = false;

        WebViewConst.allowAllBridgeAccess = false;

        // UA
        WebViewConst.userAgent = " DWD_IQG" + "/" + "6.3.1" + " ("
                + android.os.Build.MODEL
                + ";Android " + android.os.Build.VERSION.RELEASE + ";)";

        // Handler
        NativeBridge.registerHandler(new AccountHandler());
        NativeBridge.registerHandler(new DeviceHandler());
        NativeBridge.registerHandler(new HardwareHandler());
        NativeBridge.registerHandler(new FeedBackHandler());

        Browser.setProvider(new BrowserProvider() {

            @Override
            public String parse(String url) {
                return url;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void open(Context context, String url) {
                // Cookie sync failures are printed and swallowed, so open never throws from here.
                try {
                    WebCookieManager.syncCookies(context, url);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }

            @Override
            public int getVersion() {
                return 0;
            }

            @Override
            public int getResourceId(String name) {
                // A null or empty name becomes "", because switching on a null String throws a
                // NullPointerException. Every name other than back yields 0.
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                switch (name) {
                    case "back": {
                        return R.drawable.ic_arrow_back_white_24dp;
                    }
                    default: {
                        return 0;
                    }
                }
            }
        });
    }
}
