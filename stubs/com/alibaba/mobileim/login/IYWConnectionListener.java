// Plain stand-in for the OpenIM SDK's IYWConnectionListener, written from the app's calls.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onDisconnect(int errorCode, String message);

    void onReConnecting();

    void onReConnected();
}
