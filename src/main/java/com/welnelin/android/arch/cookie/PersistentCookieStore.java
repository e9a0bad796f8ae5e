/*
 * Keeps cookies in memory grouped by host and mirrors each one into SharedPreferences so they
 * survive restarts. In preferences, each host entry holds a comma-joined list of cookie keys
 * (name@domain). Each key entry holds its cookie, serialized through OkHttpCookies and
 * hex-encoded. The constructor rebuilds the map from these entries. addCookie updates the map and
 * preferences together under the shared write lock, and the getters copy values out under the read
 * lock.
 */
package com.welnelin.android.arch.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Cookie;

public class PersistentCookieStore {
    public static final String logTag = "PersistentCookieStore";
    /**
     * Static, so it is shared by every instance. addCookie and clearAll take its write lock; the
     * getters take its read lock.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final SharedPreferences prefs;
    public final Map<String, LinkedHashMap<String, Cookie>> cookieMap;

    public PersistentCookieStore(Context context) {
        this(context, "Cookies_Prefs");
    }

    public PersistentCookieStore(Context context, String prefsName) {
        prefs = context.getSharedPreferences(TextUtils.isEmpty(prefsName) ? "Cookies_Prefs" : prefsName, Context.MODE_PRIVATE);
        cookieMap = new HashMap<>();
        Map<String, ?> prefsMap = prefs.getAll();
        // Every preference entry is treated as a host entry. The value of a cookie entry is hex
        // text with no '@', so its single token matches no key, the lookup returns null, and
        // nothing is added.
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            String domain = entry.getKey();
            String value = (String) entry.getValue();
            String[] cookieNames = TextUtils.split(value, ",");
            for (String name : cookieNames) {
                String encodedCookie = prefs.getString(name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = deserializeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        LinkedHashMap<String, Cookie> store = cookieMap.get(domain);
                        if (store == null) {
                            store = new LinkedHashMap<>();
                            cookieMap.put(domain, store);
                        }
                        // The in-memory key is the same name@domain string that addCookie uses, so
                        // cookies reloaded at startup and cookies added later replace each other.
                        store.put(name, decodedCookie);
                    }
                }
            }
        }

    }

    public final String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    /**
     * 缓存指定域名的cookie
     */
    public void addCookie(String domain, Cookie cookie) {
        lock.writeLock().lock();
        try {
            String key = cookieKey(cookie);

            LinkedHashMap<String, Cookie> store = cookieMap.get(domain);
            if (store == null) {
                store = new LinkedHashMap<>();
                cookieMap.put(domain, store);
            }
            // A LinkedHashMap replacement keeps the cookie's original position, so the order of
            // cookies in a host's list is the order their keys were first seen.
            store.put(key, cookie);
            SharedPreferences.Editor prefsEdit = prefs.edit();
            // Rewrites the host's whole key list on each add. commit writes synchronously while
            // the write lock is still held, so readers never see the map ahead of preferences from
            // this call.
            prefsEdit.putString(domain, TextUtils.join(",", store.keySet()));
            prefsEdit.putString(key, serializeCookies(new OkHttpCookies(cookie)));
            prefsEdit.commit();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取指定域名的所有cookie
     */
    public List<Cookie> getCookiesForDomain(String domain) {
        List<Cookie> result = new ArrayList<>();
        lock.readLock().lock();
        try {
            LinkedHashMap<String, Cookie> store = cookieMap.get(domain);
            if (store != null && !store.isEmpty()) {
                // Copies the values into a new list so callers can iterate it after the read lock
                // is released.
                result.addAll(store.values());
            }
        } finally {
            lock.readLock().unlock();
        }

        return result;
    }

    /**
     * 获取所有的cookie
     */
    public List<Cookie> getAllCookies() {
        List<Cookie> result = new ArrayList<>();
        lock.readLock().lock();
        try {
            Set<String> set = cookieMap.keySet();
            for (String key : set) {
                LinkedHashMap<String, Cookie> store = cookieMap.get(key);
                if (store != null && !store.isEmpty()) {
                    result.addAll(store.values());
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    public boolean clearAll() {
        lock.writeLock().lock();
        try {
            SharedPreferences.Editor spe = prefs.edit();
            // Clears every entry in this preference file, not only cookie entries, then empties
            // the map. It always returns true.
            spe.clear();
            spe.commit();

            cookieMap.clear();
            return true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * A null wrapper gives null. An IOException is logged and also gives null, which addCookie
     * then stores as the key's value.
     */
    public final String serializeCookies(OkHttpCookies cookies) {
        if (cookies == null) {
            return null;
        }
        String result = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(cookies);
            result = bytesToHex(byteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            Log.d(logTag, "" + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Corrupt or unreadable input makes the stream throw; the exception is logged and null is
     * returned, and the constructor skips that cookie.
     */
    public final Cookie deserializeCookie(String cookies) {
        Cookie result = null;
        byte[] cookieBytes = hexToBytes(cookies);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cookieBytes);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = ((OkHttpCookies) objectInputStream.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException e) {
            Log.d(logTag, "" + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Writes two uppercase hex digits per byte, padding values below 16 with '0'. For example,
     * bytes {0x0A, 0xFF} give "0AFF".
     */
    public final String bytesToHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            final int v = element & 0xFF;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Reverses bytesToHex by turning each pair of characters into one byte, so "0AFF" gives {0x0A,
     * (byte) 0xFF}. It expects an even-length string of hex digits.
     */
    public final byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }


}
