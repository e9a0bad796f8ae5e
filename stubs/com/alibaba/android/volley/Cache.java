// Plain stand-in for the OpenIM SDK's repackaged Volley Cache, written from the app's calls (obfuscated names as called).
package com.alibaba.android.volley;

public interface Cache {
    /** A cached response. */
    class Entry {
        /** The data. */
        public byte[] a;
        /** Time to live, ms since the epoch. */
        public long d;
        /** Soft time to live, ms since the epoch. */
        public long e;
    }
}
