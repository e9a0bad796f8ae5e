// Plain stand-in for the OpenIM SDK's repackaged Volley entry point, written from the app's calls (obfuscated name as called).
package com.alibaba.android.volley.toolbox;

import android.content.Context;

import com.alibaba.android.volley.RequestQueue;

public class Volley {
    private static RequestQueue queue;

    /** The shared request queue. */
    public static synchronized RequestQueue a(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
