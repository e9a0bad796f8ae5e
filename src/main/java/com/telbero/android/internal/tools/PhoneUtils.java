package com.telbero.android.internal.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.SystemUtils;

/**
 * Device facts attached to internal log events and sign-up requests.
 */
public class PhoneUtils {

    /**
     * The mobile network operator's name, or "" when there is none.
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm != null ? tm.getNetworkOperatorName() : null;
            return name != null ? name : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }

    /**
     * "wifi", "mobile", another connection type name in lower case, or "none" when offline.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getTypeName().toLowerCase();
        } catch (Throwable e) {
            return "none";
        }
    }

    /**
     * Current time in epoch seconds.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String getVersionName(Context context) {
        return SystemUtils.getVersionName(context);
    }
}
