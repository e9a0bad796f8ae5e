// Plain stand-in for the Alibaba open-platform SDK (AlibabaSDK entry point), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.app.AppContext;

/** Hands out the services registered with the SDK's app context. */
public class AlibabaSDK {
    private static volatile AppContext appContext;

    public static void setAppContext(AppContext context) {
        appContext = context;
    }

    /** The registered service of a type, or null. */
    public static <T> T a(Class<T> type) {
        AppContext ctx = appContext;
        return ctx == null ? null : ctx.getService(type, null);
    }
}
