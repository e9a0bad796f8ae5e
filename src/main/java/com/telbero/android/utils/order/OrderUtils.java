/*
 * Offers static helpers for unpaid orders: the id comes from AppConfig, and saving delegates to
 * the config object. A "payStartEndTag" preference flag is switched on and off through
 * PreferenceUtils.
 */
package com.telbero.android.utils.order;

import com.telbero.android.model.AppConfig;
import com.telbero.android.utils.PreferenceUtils;

public class OrderUtils {

    public static boolean isUnpayOrderSupported() {
        // Returns true unconditionally.
        return true;
    }

    public static int getUnpayOrderId() {
        return AppConfig.getUnpayOrderId();
    }

    public static void saveUnpayOrder(AppConfig config) {
        // A null config is ignored rather than throwing.
        if (config == null) return;
        config.saveUnpayOrder();
    }

    public static void enablePayStartEndTag() {
        // disablePayStartEndTag writes false under the same key, so the two calls toggle one flag.
        PreferenceUtils.putBoolean2("payStartEndTag", true);
    }

    public static void disablePayStartEndTag() {
        PreferenceUtils.putBoolean2("payStartEndTag", false);
    }
}
