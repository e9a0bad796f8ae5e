// Plain stand-in for the OpenIM SDK's WXThreadPoolMgr, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.channel.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A shared pool for the SDK's background work. */
public class WXThreadPoolMgr {
    private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static WXThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public static WXThreadPoolMgr a() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        pool.execute(r);
    }

    public void doAsyncRun(Runnable r) {
        pool.execute(r);
    }

    public void a(Runnable r) {
        pool.execute(r);
    }
}
