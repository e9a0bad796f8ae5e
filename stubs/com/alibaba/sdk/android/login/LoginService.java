// Plain stand-in for the Alibaba open-platform SDK (LoginService), written from the app's calls.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

/** The open-platform sign-in; the stand-in answers "not signed in". */
public class LoginService {
    /** Result code when the sign-in service is not available. */
    public static final int NOT_SIGNED_IN = 10003;

    public void showLogin(Activity activity, LoginCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_SIGNED_IN, "not signed in");
        }
    }
}
