// Plain stand-in for the OpenIM SDK's repackaged Volley DiskBasedCache, written from the app's calls (obfuscated names as called).
package com.alibaba.android.volley.toolbox;

import com.alibaba.android.volley.Cache;

import java.util.HashMap;
import java.util.Map;

/** Cached response bodies by key, consulted by ImageLoader before the network. */
public class DiskBasedCache implements Cache {
    private static final DiskBasedCache INSTANCE = new DiskBasedCache();
    private final Map<String, Cache.Entry> entries = new HashMap<String, Cache.Entry>();

    /** The shared cache. */
    public static DiskBasedCache b() {
        return INSTANCE;
    }

    /** Puts an entry. */
    public synchronized void a(String key, Cache.Entry entry) {
        entries.put(key, entry);
    }

    /** The entry for key while it is alive, else null. */
    public synchronized Cache.Entry get(String key) {
        Cache.Entry e = entries.get(key);
        if (e != null && e.d < System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return e;
    }
}
