// Plain stand-in for the OpenIM SDK's YWChannel, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alibaba.mobileim.gingko.model.httpmodel.NetWorkState;

/** Holds the application the SDK was initialised with and answers resource look-ups. */
public class YWChannel {
    private static final YWChannel INSTANCE = new YWChannel();
    private static volatile Application application;

    public static YWChannel getInstance() {
        return INSTANCE;
    }

    static void setApplication(Application app) {
        application = app;
    }

    /** Initialises the channel with the application. */
    public static void a(Application app, int appId, String appName, String appKey) {
        application = app;
        WXAPI.getInstance().setAppKey(appKey);
    }

    public static Application f() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    /** The SDK is part of the app here, so the app's own class loader is used. */
    public static ClassLoader getClassLoader() {
        return null;
    }

    /** The SDK's resources are the app's own, so there is nothing to swap in. */
    public static Resources getResources() {
        return null;
    }

    /** A resource of the app by type and name, 0 when there is none. */
    public static int getResId(String type, String name) {
        Application app = application;
        return app == null ? 0 : app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public NetWorkState getNetWorkState() {
        return new NetWorkState(application);
    }

    public NetWorkState getNetworkState() {
        return getNetWorkState();
    }
}
