// Plain stand-in for the OpenIM SDK's LRUMap, written from the app's calls.
package com.alibaba.mobileim.utility;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that drops its least recently used entry beyond maxSize entries. */
public class LRUMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LRUMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
