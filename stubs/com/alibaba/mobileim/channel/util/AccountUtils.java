// Plain stand-in for the OpenIM SDK's AccountUtils, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

/**
 * User ids may carry a site prefix (letters ending in "cn", "hupan", "enaliint" and so on in the
 * SDK); the stand-in's ids are plain, with an optional "prefix:" part before a colon.
 */
public class AccountUtils {

    public static String stripPrefix(String userId) {
        if (userId == null) {
            return null;
        }
        int i = userId.indexOf(':');
        return i >= 0 ? userId.substring(i + 1) : userId;
    }

    public static boolean isPrefixedId(String userId) {
        return userId != null && userId.indexOf(':') > 0;
    }

    public static String normalizeUserId(String userId) {
        return userId;
    }

    public static boolean isValidPlainId(String userId) {
        return !TextUtils.isEmpty(userId) && !isPrefixedId(userId);
    }

    /** Every conversation of the stand-in supports messages. */
    public static boolean isMessageSupported(String conversationId) {
        return !TextUtils.isEmpty(conversationId);
    }

    public static String getNameFromUserId(String userId) {
        return stripPrefix(userId);
    }

    public static String formatDisplayName(String name) {
        return name == null ? "" : name;
    }

    /** The display name of a user id (obfuscated name as called). */
    public static String r(String userId) {
        return formatDisplayName(getNameFromUserId(userId));
    }
}
