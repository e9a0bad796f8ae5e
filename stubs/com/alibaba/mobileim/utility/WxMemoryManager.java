// Plain stand-in for the OpenIM SDK's WxMemoryManager, written from the app's calls.
package com.alibaba.mobileim.utility;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the SDK's memory caches by name and empties them all on trimMemory. */
public class WxMemoryManager {
    private static final WxMemoryManager INSTANCE = new WxMemoryManager();
    private final Map<String, MemoryManagerListener> listeners = new LinkedHashMap<String, MemoryManagerListener>();

    public interface MemoryManagerListener {
        /** The cache's current size. */
        int getSize();

        /** Empties the cache; by default through clearCache. */
        default void trimMemory() {
            clearCache();
        }

        default void clearCache() {
        }
    }

    public static WxMemoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(String name, MemoryManagerListener listener) {
        listeners.put(name, listener);
    }

    public void trimMemory() {
        MemoryManagerListener[] all;
        synchronized (this) {
            all = listeners.values().toArray(new MemoryManagerListener[0]);
        }
        for (MemoryManagerListener l : all) {
            l.trimMemory();
        }
    }
}
