// Plain stand-in for the Alibaba open-platform SDK (TaeSdkLog), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.util;

import android.util.Log;

public class TaeSdkLog {
    public static void a(Throwable t) {
        Log.w("TaeSdk", t);
    }
}
