// Plain stand-in for the Alibaba open-platform SDK (JSONUtils), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.util;

import org.json.JSONObject;

public class JSONUtils {
    /** A string member, null when absent or JSON null. */
    public static String a(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }
}
