// Plain stand-in for the OpenIM SDK's SharedPrefsCompat, written from the app's calls.
package com.alibaba.mobileim.channel.util;

import android.content.SharedPreferences;

public class SharedPrefsCompat {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
