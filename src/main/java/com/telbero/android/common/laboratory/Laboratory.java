/*
 * Holds one app-wide handle to the default shared preferences and reads and writes typed values
 * through it. init must run first: until then every write is dropped and every read returns its
 * default.
 */
package com.telbero.android.common.laboratory;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class Laboratory {

    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putPreference(String key, Object value) {
        if (preferences == null) {
            return;
        }
        // Booleans and Integers are stored as their own types. Anything else, including a Long or
        // null, is stored as its String.valueOf text, so null becomes "null". Each write goes
        // through apply, which saves in the background.
        if (value instanceof Boolean) {
            preferences.edit()
                    .putBoolean(key, Boolean.valueOf(String.valueOf(value)))
                    .apply();
        } else if (value instanceof Integer) {
            preferences.edit()
                    .putInt(key, Integer.valueOf(String.valueOf(value)))
                    .apply();
        } else {
            preferences.edit()
                    .putString(key, String.valueOf(value))
                    .apply();
        }
    }

    public static boolean getPreferenceBoolean(String key, boolean defValue) {

        if (TextUtils.isEmpty(key) || preferences == null) {
            return defValue;
        }

        return preferences.getBoolean(key, defValue);
    }

    public static boolean isNetProxyEnabled() {
        return getPreferenceBoolean("key_net_proxy_enable", false);
    }

}
