package com.telbero.android.internal.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.SystemUtils;
import com.welnelin.android.common.utils.NetUtil;

/**
 * Device facts attached to internal log events and sign-up requests.
 */
public class PhoneUtils {

    /**
     * The mobile network operator's name, or "" when there is none.
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getNetworkOperatorName();
        return name != null ? name : "";
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }

    public static String getNetworkType(Context context) {
        return NetUtil.getNetworkType(context);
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
