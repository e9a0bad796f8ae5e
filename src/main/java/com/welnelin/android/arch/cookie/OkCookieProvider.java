/*
 * Implements OkHttp's CookieJar on top of PersistentCookieStore. Cookies from a response are saved
 * under the request's host, and a request gets back the unexpired cookies stored under exactly
 * that host. init creates a shared static instance, and getInstance returns null until init has
 * run. getCookieHeader and getCookies do the same host lookup for code outside OkHttp, keyed by a
 * URL string.
 */
package com.welnelin.android.arch.cookie;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * okhttp的cookie生成器
 *
 */
public class OkCookieProvider implements CookieJar {
    public final PersistentCookieStore cookieStore;
    public static OkCookieProvider sInstance;

    /**
     * Each call replaces the previous instance and builds a new store, which reloads its cookies
     * from preferences.
     */
    public static void init(Context context, String prefsName) {
        synchronized (OkCookieProvider.class) {
            sInstance = new OkCookieProvider(context.getApplicationContext(), prefsName);
        }
    }

    public static OkCookieProvider getInstance() {
        return sInstance;
    }

    public OkCookieProvider(Context context, String prefsName) {
        cookieStore = new PersistentCookieStore(context, prefsName);
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        // Looks up by the exact host only. No domain or path matching is done here; expired cookies are skipped.
        return unexpired(cookieStore.getCookiesForDomain(url.host()));
    }

    /**
     * Returns a new list with only the cookies whose expiresAt is later than now. Expired cookies
     * are filtered out here but stay in the store.
     */
    private static List<Cookie> unexpired(List<Cookie> cookies) {
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() > now) {
                valid.add(cookie);
            }
        }
        return valid;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        // The store keys each cookie by name and domain within the host, so a later cookie with
        // the same name and domain replaces the earlier one.
        for (Cookie item : cookies) {
            cookieStore.addCookie(url.host(), item);
        }
    }

    /**
     * Joins name=value pairs with "; ". For example, cookies a=1 and b=2 give "a=1; b=2", and a
     * host with no live cookies gives "".
     */
    public String getCookieHeader(String url) {
        StringBuilder cookieValue = new StringBuilder();
        List<Cookie> cookies = unexpired(cookieStore.getCookiesForDomain(Uri.parse(url).getHost()));
        int size = cookies.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                cookieValue.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieValue.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieValue.toString();
    }

    /**
     * 获取指定域名的cookie，url为空时返回全部cookie
     */
    public List<Cookie> getCookies(String url) {
        // A null or empty url returns the unexpired cookies of every host.
        if (TextUtils.isEmpty(url)) {
            return unexpired(cookieStore.getAllCookies());
        }
        return unexpired(cookieStore.getCookiesForDomain(Uri.parse(url).getHost()));
    }

    public void clearCookies() {
        cookieStore.clearAll();
    }

}
