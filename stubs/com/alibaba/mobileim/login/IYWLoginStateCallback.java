// Plain stand-in for the OpenIM SDK's IYWLoginStateCallback, written from the app's calls.
package com.alibaba.mobileim.login;

import android.app.Activity;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginStateCallback {
    void checkLoginState(Activity activity, IWxCallback callback);
}
