package com.welnelin.android.webview;

/**
 * Settings shared by the app's web views, set by the host app at start-up.
 */
public class WebViewConst {

    /** Whether every page gets the native bridge object; otherwise only the fragment's own pages do. */
    public static boolean allowAllBridgeAccess = false;

    /** Appended to the system user agent of every web view. */
    public static String userAgent = "";

    /** Cleared when the sonic engine reports it cannot serve pages. */
    public static boolean sonicEnabled = true;
}
