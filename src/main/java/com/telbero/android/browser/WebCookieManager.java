/*
 * Copies cookies from the app's persistent OkHttp cookie store into WebView's CookieManager.
 * collectCookies reads every stored cookie, optionally keeps only those whose domain equals a
 * URL's host, and builds one cookie string per cookie, grouped by domain. syncCookies wipes
 * WebView cookies, then writes each domain's group through setCookies, which splits it back into
 * single cookies for setCookie. When the URL contains a listed domain, stored cookies whose domain
 * contains the first listed domain are also written again with their domain rewritten to that
 * listed domain.
 */
package com.telbero.android.browser;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welnelin.android.arch.cookie.PersistentCookieStore;
import com.telbero.android.AiQGApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import timber.log.Timber;

/**
 * Cookies管理类：主要做domain下的cookies一次性注入
 */
public class WebCookieManager {

    /**
     * The first entry decides which stored cookies may be copied across domains; each entry found
     * in the URL receives a rewritten copy.
     */
    public static String[] domains = new String[]{
            "shop.example",
            "platform.example"
    };

    /**
     * 收集所有domain的cookie，按domain分别保存
     */
    public static HashMap<String, String> collectCookies(String url) {
        // Keyed by domain; several cookies for one domain are joined with a newline, e.g. two
        // cookies for "shop.example" share one value.
        HashMap<String, String> allCookies = new HashMap<String, String>();
        // Reads all cookies from a PersistentCookieStore built on the application instance.
        final List<Cookie> cookieList = new PersistentCookieStore(AiQGApplication.getInstance()).getAllCookies();
        //验证是否需要过滤非当前要打开的域名cookie
        String hostUrl = null;//host 概念做的筛选
        // A null or empty url, or one without a host, leaves hostUrl null and turns off filtering;
        // syncCookies relies on this by passing null.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getHost())) {
                hostUrl = uri.getHost();
            }
        }
        for (Cookie cookieItem : cookieList) {
            //Host筛选
            if (!TextUtils.isEmpty(hostUrl) && !hostUrl.equals(cookieItem.domain())) {
                continue;
            }
            // With name sid, value abc and path /, this builds
            // "sid=abc;path=/;domain=shop.example".
            String cookie = cookieItem.name() + "=" + cookieItem.value() + ";";
            cookie += "path=" + cookieItem.path() + ";";
            cookie += "domain=" + cookieItem.domain();
            String previous = allCookies.get(cookieItem.domain());
            allCookies.put(cookieItem.domain(), previous == null ? cookie : previous + "\n" + cookie);
        }
        return allCookies;
    }

    /**
     * 同步cookie到webview中，清除原有cookie，根据domain不同进行分别设置
     */
    public static void syncCookies(Context context, String url) {
        // Created first so the pre-Lollipop CookieSyncManager calls in setCookie and below have an
        // instance.
        CookieSyncManager.createInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Existing WebView cookies are removed first, so afterwards WebView holds only cookies
            // written from the store.
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
        }
        HashMap<String, String> mapCookies = WebCookieManager.collectCookies(null);
        if (mapCookies != null && !mapCookies.isEmpty()) {
            for (Map.Entry<String, String> ent : mapCookies.entrySet()) {
                String domain = ent.getKey();//domain的维护
                String cookieAll = ent.getValue();
                if (TextUtils.isEmpty(domain)) {
                    continue;
                }
                // With no url every domain is written; otherwise only domains that appear as a
                // substring of the url.
                if (TextUtils.isEmpty(url) || url.contains(domain)) {
                    setCookies(domain, cookieAll);
                } else if (domains != null && domains.length > 0 && domain.contains(domains[0])) {
                    // Reached when the url lacks the cookie's domain but that domain contains
                    // domains[0]. Each listed domain found in the url gets the cookies twice: once
                    // as stored, once rewritten.
                    for (String domainItem : domains) {
                        if (url.contains(domainItem)) {
                            //先设置原domain
                            setCookies(domain, cookieAll);
                            //再设置替换domain后的cookie
                            String domaineCookie = cookieAll;
                            // Replaces each domain= value up to the next ';' or newline, e.g.
                            // "a=1;path=/;domain=x.shop.example" becomes
                            // "a=1;path=/;domain=platform.example".
                            domaineCookie = domaineCookie.replaceAll("(domain=)[^;\n]*", String.format("domain=%s", domainItem));
                            setCookies(domainItem, domaineCookie);
                        }
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flushing here only happens when nothing was collected; otherwise setCookie
                // flushes after every single cookie.
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    private static void setCookies(String url, String cookies) {
        // Splits on the newline that collectCookies used to join the cookies of one domain.
        for (String cookie : cookies.split("\n")) {
            setCookie(url, cookie);
        }
    }

    public static void setCookie(String url, String cookie) {
        Timber.d("==cookie====%s ==  %s",url,cookie);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is turned on before every write, and each cookie is flushed or synced
        // at once.
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setCookie(url, cookie, null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }
}
