/*
 * Typed get and put helpers over one SharedPreferences file, "ywPrefsTools", which is opened from
 * the first context passed and then cached. Every put builds an editor and hands it to
 * SharedPrefsCompat.apply. The getters ending in "2" fall back to 0 or the empty string when a key
 * is missing.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.SharedPrefsCompat;

import java.util.HashMap;

public class PrefsTools {

    private static final HashMap<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();
    /**
     * Set on the first getPrefs call; the contexts passed in later calls are then ignored.
     */
    private static SharedPreferences defaultPrefs = null;

    public static boolean enabled = true;

    private static SharedPreferences getPrefs(Context ctx) {
        if (defaultPrefs != null) {
            return defaultPrefs;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        defaultPrefs = ctx.getSharedPreferences("ywPrefsTools", 0);
        return defaultPrefs;
    }

    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putLong(key, value);
        SharedPrefsCompat.apply(editor);
    }

    public static long getLong2(Context ctx, String key) {
        return getLongOrDefault(ctx, key, 0l);
    }

    public static long getLongOrDefault(Context ctx, String key, long defaultVal) {
        return getPrefs(ctx).getLong(key, defaultVal);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putBoolean(key, value);
        SharedPrefsCompat.apply(editor);
    }

    public static void putString(Context ctx, String key, String value) {
        // An empty key or a null value leaves any stored value unchanged rather than removing it.
        if (TextUtils.isEmpty(key) || value == null)
            return;
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString(key, value);
        SharedPrefsCompat.apply(editor);
    }

    public static String getString2(Context ctx, String key) {
        // A missing key yields the empty string, not null.
        return getStringOrDefault(ctx, key, "");
    }

    public static String getStringOrDefault(Context ctx, String key, String value) {
        return getPrefs(ctx).getString(key, value);
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt(key, value);
        SharedPrefsCompat.apply(editor);
    }

    public static int getInt2(Context ctx, String key) {
        return getIntOrDefault(ctx, key, 0);
    }

    public static int getIntOrDefault(Context ctx, String key, int defaultVal) {
        return getPrefs(ctx).getInt(key, defaultVal);
    }
}
