// Plain stand-in for the OpenIM SDK's YWSDK, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim;

public class YWSDK {
    private static final YWSDK OPEN = new YWSDK();
    private static final YWSDK WX = new YWSDK();

    private final YWAccount account = new YWAccount(null);

    /** The open-platform account's SDK. */
    public static YWSDK a() {
        return OPEN;
    }

    /** The IM account's SDK. */
    public static YWSDK b() {
        return WX;
    }

    public YWAccount getAccount() {
        return account;
    }
}
