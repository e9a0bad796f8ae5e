// Plain stand-in for the OpenIM SDK's repackaged Volley RequestQueue, written from the app's calls.
package com.alibaba.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs network requests on a small pool. */
public class RequestQueue {
    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    public void add(Runnable request) {
        pool.execute(request);
    }
}
