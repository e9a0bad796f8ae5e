// Plain stand-in for the OpenIM SDK's YWEnvManager, written from the app's calls.
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {
    private static volatile YWEnvType env = YWEnvType.ONLINE;

    public static void prepare(Context context, YWEnvType type) {
        env = type;
    }
}
