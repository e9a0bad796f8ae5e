// Plain stand-in for the OpenIM SDK's IMChannel, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.channel;

import android.content.Context;

import com.alibaba.mobileim.YWChannel;

public class IMChannel {
    public static boolean DEBUG = false;

    public static Context getAppContext() {
        return YWChannel.getApplication();
    }

    public static Context d() {
        return YWChannel.getApplication();
    }
}
