// Plain stand-in for the Alibaba open-platform SDK (LoginCallback), written from the app's calls.
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
