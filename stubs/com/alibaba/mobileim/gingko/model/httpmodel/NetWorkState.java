// Plain stand-in for the OpenIM SDK's NetWorkState, written from the app's calls.
package com.alibaba.mobileim.gingko.model.httpmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Reads the device's connectivity. */
public class NetWorkState {
    private final Context context;

    public NetWorkState(Context context) {
        this.context = context;
    }

    private NetworkInfo active() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public boolean isNetWorkNull() {
        NetworkInfo info = active();
        return info == null || !info.isConnected();
    }

    public boolean isNetworkNull() {
        return isNetWorkNull();
    }

    public boolean isWifi() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
