// Stand-in for the Sina Weibo SDK's log helper com.sina.weibo.sdk.utils.LogUtil, which the served
// Weibo SDK 11.11.1 no longer holds. Only the member the app calls (OpenIMUtils): c(tag, message).
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
