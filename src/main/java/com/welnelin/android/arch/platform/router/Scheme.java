/*
 * Represents a route URI as a scheme, host and path plus a string-keyed map of extras. from parses
 * a string or Uri and copies each query parameter into extras as its decoded string value. The
 * typed getters parse a stored value's text and fall back to a default when it is missing or
 * unparseable. toExtraBundle and toUri turn the extras back into a Bundle or into query
 * parameters. Extras stay null after the three-argument constructor, so the getters, putString and
 * toUri first call unparcel.
 */
package com.welnelin.android.arch.platform.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Scheme implements Serializable {
    public HashMap<String, Object> extras;
    public final String host;
    public final String path;
    public final String scheme;

    public Scheme(String scheme, String host, String path) {
        this(scheme, host, path, null);
    }

    public Scheme(String scheme, String host, String path, HashMap<String, Object> extras) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.extras = extras;
    }

    public static Scheme from(String scheme) {
        return from(Uri.parse(scheme));
    }

    public static Scheme from(Uri uri) {
        Scheme scheme = new Scheme(uri.getScheme(), uri.getHost(), uri.getPath());
        scheme.extras = new HashMap<>();
        Set<String> queryParams = uri.getQueryParameterNames();
        if (queryParams != null && !queryParams.isEmpty()) {
            for (Object param : queryParams) {
                String key = String.valueOf(param);
                // getQueryParameter returns the first value for a repeated key, so later
                // duplicates of that key are dropped.
                scheme.extras.put(key, uri.getQueryParameter(key));
            }
        }
        return scheme;
    }

    /**
     * Creates an empty extras map on demand, checking again under the lock so that concurrent
     * first callers create only one map.
     */
    private void unparcel() {
        if (extras == null) {
            synchronized (this) {
                if (extras == null) {
                    extras = new HashMap<>();
                }
            }
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        unparcel();
        Object object = extras.get(key);
        if (object == null) {
            return defaultValue;
        }
        try {
            // parseBoolean never throws: only the text "true", in any letter case, gives true, and
            // anything else gives false rather than the default.
            return Boolean.parseBoolean(object.toString());
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public String getFixedPath() {
        // Removes the first version segment and then collapses the first double slash:
        // "/api/v2/items" becomes "/api/items", and "/v1/items" becomes "/items".
        return this.path.replaceFirst("/v\\d+", "").replaceFirst("//", "/");
    }

    public String getHost() {
        return host;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        unparcel();
        Object object = extras.get(key);
        if (object == null) {
            return defaultValue;
        }
        try {
            // A non-numeric or out-of-range value, such as "abc" or "9999999999", falls back to
            // the default.
            return Integer.parseInt(object.toString());
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Nullable
    public String getLastPath() {
        if (TextUtils.isEmpty(this.path)) {
            return null;
        } else {
            try {
                // split drops trailing empty strings, so "/user/42/" gives "42". A path of only
                // "/" splits to an empty array, and the caught index error gives null.
                if (!this.path.contains("/")) {
                    return this.path;
                } else {
                    String[] paths = this.path.split("/");
                    return paths[paths.length - 1];
                }
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public int getLastPathInt() {
        if (TextUtils.isEmpty(this.path)) {
            return -1;
        } else {
            try {
                String[] paths;
                String lastPath;
                if (!this.path.contains("/")) {
                    // A path without a slash is parsed untrimmed here, so " 42" gives -1, while
                    // the slashed branch trims first.
                    return Integer.parseInt(this.path);
                } else {
                    paths = this.path.split("/");
                    lastPath = paths[paths.length - 1];
                    if (TextUtils.isEmpty(lastPath)) {
                        return -1;
                    } else {
                        return Integer.parseInt(lastPath.trim());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    public long getLastPathLong() {
        // Follows the same rules as getLastPathInt, but trims in both branches; -1 stands for an
        // empty, non-numeric or "/" path.
        if (TextUtils.isEmpty(this.path)) {
            return -1L;
        } else {
            try {
                String[] paths;
                String lastPath;
                if (!this.path.contains("/")) {
                    return Long.parseLong(this.path.trim());
                } else {
                    paths = this.path.split("/");
                    lastPath = paths[paths.length - 1];
                    if (TextUtils.isEmpty(lastPath)) {
                        return -1L;
                    } else {
                        return Long.parseLong(lastPath.trim());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return -1L;
            }
        }
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        unparcel();
        Object object = extras.get(key);
        if (object == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(object.toString());
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * @param key Get the Object data mapped with this key,
     *            and return null if there is no data mapped.
     */
    public String getString(String key) {
        unparcel();
        Object object = extras.get(key);
        try {
            // A value stored as another type, such as an Integer passed to the four-argument
            // constructor, gives null rather than its text.
            return (String) object;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        // Only a missing or non-String value yields the default; an empty string is returned
        // unchanged.
        return value == null ? defaultValue : value;
    }

    public void putString(String key, String value) {
        unparcel();
        extras.put(key, value);
    }

    public String[] splitPath() {
        if (TextUtils.isEmpty(this.path)) {
            return null;
        } else {
            // A leading slash yields an empty first element: "/a/b" gives ["", "a", "b"].
            return this.path.split("/");
        }
    }

    public Bundle toExtraBundle() {
        Bundle bundle = new Bundle();
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, Object> entrySet : extras.entrySet()) {
                Object entry = entrySet.getValue();
                if (entry == null) {
                    continue;
                }
                // The order of these checks matters. String, Integer, Long and Boolean are also
                // Serializable, so they are tested before the Serializable branch. An object that
                // is both Serializable and Parcelable is stored as Serializable.
                if (entry instanceof String) {
                    bundle.putString(entrySet.getKey(), String.valueOf(entry));
                } else if (entry instanceof Integer) {
                    bundle.putInt(entrySet.getKey(), Integer.parseInt(String.valueOf(entry)));
                } else if (entry instanceof Long) {
                    bundle.putLong(entrySet.getKey(), Long.parseLong(String.valueOf(entry)));
                } else if (entry instanceof Boolean) {
                    bundle.putBoolean(entrySet.getKey(), Boolean.parseBoolean(String.valueOf(entry)));
                } else if (entry instanceof Serializable) {
                    bundle.putSerializable(entrySet.getKey(), (Serializable) entry);
                } else if (entry instanceof Parcelable) {
                    bundle.putParcelable(entrySet.getKey(), (Parcelable) entry);
                } else { // others
                    bundle.putString(entrySet.getKey(), String.valueOf(entry));
                }
            }
        }

        return bundle;
    }

    @Override
    public String toString() {
        // Goes through toUri, so calling it also creates extras if they are absent.
        return toUri().toString();
    }

    public Uri toUri() {
        unparcel();
        Uri.Builder builder = Uri.parse(this.scheme + "://" + this.host
                + (this.path != null && this.path.startsWith("/") ? "" : "/") + this.path).buildUpon();
        for (Map.Entry<String, Object> next : this.extras.entrySet()) {
            builder.appendQueryParameter(next.getKey(), String.valueOf(next.getValue()));
        }
        return builder.build();
    }
}
