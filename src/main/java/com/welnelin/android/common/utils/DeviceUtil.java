package com.welnelin.android.common.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID; null when the system has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
