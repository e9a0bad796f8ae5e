package com.welnelin.android.vendor.auth;

/**
 * Keys of the third-party open platforms used for sign-in and sharing. The values are
 * placeholders: the real keys are issued to the app by each platform.
 */
public final class AuthConst {

    // WeChat open platform
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_KEY = "YOUR_WECHAT_APP_KEY";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    // QQ connect
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    // Sina Weibo
    public static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SINA_SCOPE = "all";

    private AuthConst() {
    }
}
