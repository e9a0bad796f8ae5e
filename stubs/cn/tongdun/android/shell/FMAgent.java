// Stands in for the TongDun device-fingerprint SDK (cn.tongdun.android.shell), whose risk service
// can't be had. Plain stand-in: init only records the environment; onEvent has no fingerprint to
// give and answers an empty black box.
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {

    public static final String ENV_PRODUCTION = "production";

    private static String env;

    public static synchronized void init(Context context, String environment) {
        env = environment;
    }

    public static String onEvent(Context context) {
        return "";
    }
}
