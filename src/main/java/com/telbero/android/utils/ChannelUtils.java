package com.telbero.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The app's distribution channel, and the channel code that a user of the "ditui" channel enters
 * at login.
 */
public class ChannelUtils {

    /** Manifest meta-data that names the distribution channel. */
    public static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    public static final String DEFAULT_CHANNEL = "official";
    public static final String PREF_CHANNEL_CODE = "channel_code";

    private static ChannelUtils instance;
    private static String appChannel;

    public static synchronized ChannelUtils getInstance() {
        if (instance == null) {
            instance = new ChannelUtils();
        }
        return instance;
    }

    /**
     * The distribution channel from the manifest meta-data, or DEFAULT_CHANNEL when there is
     * none. Never null.
     */
    public static String getAppChannel(Context context) {
        if (appChannel == null) {
            String channel = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    Object value = meta.get(CHANNEL_META_KEY);
                    channel = value == null ? null : String.valueOf(value);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            appChannel = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        }
        return appChannel;
    }

    public static String getChannel(Context context) {
        return getAppChannel(context);
    }

    /**
     * The channel code the user entered, kept in the preferences; empty when none.
     */
    public String getChannel() {
        return PreferenceUtils.getString(PREF_CHANNEL_CODE, "");
    }

    public void setChannel(String channelCode) {
        PreferenceUtils.putString2(PREF_CHANNEL_CODE, channelCode);
    }
}
