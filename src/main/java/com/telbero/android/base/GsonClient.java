/*
 * Hands out one shared Gson instance held in a nested class.
 */
package com.telbero.android.base;

import com.google.gson.Gson;

/**
 * 说明：Gson client
 */
public class GsonClient {
    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    public static class GsonHolder {
        /**
         * The holder class is initialized on its first use, so GSON is created lazily, and the
         * JVM's class initialization makes that step thread-safe.
         */
        public static final Gson GSON = new Gson();

        public static Gson getGson() {
            return GSON;
        }
    }
}
