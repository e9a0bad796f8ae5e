package com.telbero.android.utils;

/**
 * Reads push links such as "http://host/item/123" or "http://host/shopcoupons": the link's prefix
 * says what to open and its last path segment is the id.
 */
public class DeepLinkUtils {

    /**
     * The link without query, fragment and trailing numeric id: "http://host/item/123?a=1" gives
     * "http://host/item/", "http://host/shopcoupons" stays as it is.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String link = stripQuery(url.trim());
        int slash = link.lastIndexOf('/');
        if (slash >= 0 && isNumber(link.substring(slash + 1))) {
            return link.substring(0, slash + 1);
        }
        return link;
    }

    public static String getLinkPrefix(String url) {
        return normalizeUrl(url);
    }

    /**
     * The numeric last path segment of the link, ignoring query, fragment and a trailing slash;
     * 0 when there is none.
     */
    public static int parseLastId(String url) {
        if (url == null) {
            return 0;
        }
        String link = stripQuery(url.trim());
        while (link.endsWith("/")) {
            link = link.substring(0, link.length() - 1);
        }
        String last = link.substring(link.lastIndexOf('/') + 1);
        if (!isNumber(last)) {
            return 0;
        }
        try {
            return Integer.parseInt(last);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseIdFromUrl(String url) {
        return parseLastId(url);
    }

    public static int getItemId(String url) {
        return parseLastId(url);
    }

    public static int getCouponId(String url) {
        return parseLastId(url);
    }

    private static String stripQuery(String link) {
        int end = link.length();
        int query = link.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = link.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return link.substring(0, end);
    }

    private static boolean isNumber(String text) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
