/*
 * Serializable analytics event made of an integer index and a map of values, built fluently
 * through Builder. Each static entry point creates a new Builder, so
 * index(3).putString("k","v").build() yields an event with index 3 and map {k=v}. The deprecated
 * track overloads go through the same builder path.
 */
package com.welnelin.android.arch.tracker;

import java.io.Serializable;
import java.util.HashMap;

public class TrackEvent implements Serializable {

    public static class Builder {

        /**
         * Index stays 0 when setIndex is never called.
         */
        public int index;
        public HashMap<String, Object> value;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setValue(HashMap<String, Object> value) {
            this.value = value;
            return this;
        }

        /**
         * The map is created on the first put, so build() with no puts passes a null map to the
         * event.
         */
        public Builder putString(String key, String value) {
            if (this.value == null) {
                this.value = new HashMap<>();
            }
            this.value.put(key, value);
            return this;
        }

        public Builder putObject(String key, Object value) {
            if (this.value == null) {
                this.value = new HashMap<>();
            }
            this.value.put(key, value);
            return this;
        }

        public TrackEvent build() {
            return new TrackEvent(index, value);
        }
    }

    public static Builder track() {
        return new Builder();
    }

    public static Builder index(int index) {
        Builder builder = track();
        builder.setIndex(index);
        return builder;
    }

    /**
     * A String argument selects this overload rather than the Object one; both store the value
     * into the same map.
     */
    public static Builder put(String key, String value) {
        Builder builder = track();
        builder.putString(key, value);
        return builder;
    }

    public static Builder put(String key, Object value) {
        Builder builder = track();
        builder.putObject(key, value);
        return builder;
    }

    /**
     * 不推荐 请使用 index() builder
     */
    @Deprecated
    public static TrackEvent track(int index) {
        return index(index).build();
    }

    /**
     * 不推荐 请使用 put() builder
     */
    @Deprecated
    public static TrackEvent track(String key, String value) {
        return put(key, value).build();
    }

    /**
     * 不推荐 请使用 index().put() builder
     */
    @Deprecated
    public static TrackEvent track(int index, String key, String value) {
        Builder builder = index(index);
        builder.putString(key, value);
        return builder.build();
    }

    public int index;
    public HashMap<String, Object> value;

    /**
     * Only this constructor ensures a non-null map; the others keep whatever map they are given,
     * including null.
     */
    public TrackEvent() {
        this.value = new HashMap<>();
    }

    public TrackEvent(HashMap<String, Object> value) {
        this.value = value;
    }

    public TrackEvent(int index, HashMap<String, Object> value) {
        this.index = index;
        this.value = value;
    }
}
