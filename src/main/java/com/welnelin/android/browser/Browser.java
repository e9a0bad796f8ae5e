/*
 * Routes browser operations through one static BrowserProvider and returns fixed fallbacks when
 * none is set: 0 for version and resource id, false for enabled, and no action for open.
 */
package com.welnelin.android.browser;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class Browser {
    public static BrowserProvider provider;

    /**
     * Replaces the provider for every caller; passing null restores the fallbacks.
     */
    public static void setProvider(BrowserProvider provider) {
        Browser.provider = provider;
    }

    // The provider's result is returned; without a provider the original url is returned.
    public static String parse(String url) {
        if (provider != null) {
            return provider.parse(url);
        }
        return url;
    }

    public static int getVersion() {
        return provider != null ? provider.getVersion() : 0;
    }

    public static boolean isEnabled() {
        return provider != null && provider.isEnabled();
    }

    /**
     * Without a provider this returns 0, which Android never uses as a valid resource id.
     */
    @ColorRes
    @DrawableRes
    public static int getResourceId(String name) {
        return provider != null ? provider.getResourceId(name) : 0;
    }

    public static void open(Context context, String path) {
        if (provider != null) {
            provider.open(context, path);
        }
    }

}
