// Plain stand-in for the OpenIM SDK's UTWrapper (usage analytics), written from the app's calls.
package com.alibaba.mobileim.channel.util;

import java.util.Map;

/** Analytics events are only logged: there is no analytics service. */
public class UTWrapper {
    private static volatile boolean enabled;

    public static void a(boolean on) {
        enabled = on;
    }

    public static void commitEvent(int eventId, String arg1, long arg2, Map<String, String> params, String page) {
        WxLog.d("UTWrapper", "event " + eventId + " " + arg1 + " " + params + " " + page);
    }

    public static void recordEvent(String page, int eventId, boolean flag, String arg1, String arg2, String arg3, Map<String, String> params) {
        WxLog.d("UTWrapper", "event " + eventId + " " + page + " " + arg1 + " " + arg3);
    }
}
