// Plain stand-in for the OpenIM SDK's entry point YWAPI, written from the app's calls.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialises the stand-in and hands out one IM kit per user. The app key is kept but not
 * checked: there is no OpenIM server behind it, and the stand-in works locally.
 */
public class YWAPI {
    private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

    public static void init(Application application, String appKey) {
        YWChannel.setApplication(application);
        WXAPI.getInstance().setAppKey(appKey);
    }

    public static void enableSDKLogOutput(boolean enable) {
        WxLog.setEnabled(enable);
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = appKey + "/" + userId;
        YWIMKit kit = kits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(key, kit);
        }
        return kit;
    }
}
