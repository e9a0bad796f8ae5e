// Plain stand-in for the OpenIM SDK's WXUtil, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.channel.util;

import java.security.MessageDigest;

/** Derives cache keys and local file names from urls. */
public class WXUtil {

    /** Lower-case hex MD5 of the text, "" for null. */
    private static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** The memory-cache key of an image url. */
    public static String getKeyForUrl(String url) {
        return md5(url);
    }

    /** Same as getKeyForUrl (obfuscated name as called). */
    public static String a(String url) {
        return getKeyForUrl(url);
    }

    /** The local file name of a url (obfuscated name as called). */
    public static String c(String url) {
        return toFileName(url);
    }

    public static String toFileName(String url) {
        return md5(url);
    }

    public static String getFileName(String url) {
        return toFileName(url);
    }

    public static String getLocalFileName(String url) {
        return toFileName(url);
    }

    /** The name under which a downloaded file is cached. */
    public static String getCacheFileName(String url) {
        return toFileName(url) + ".cache";
    }
}
