// Plain stand-in for the Alibaba open-platform SDK (SessionListener), written from the app's calls.
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;

public interface SessionListener {
    void onStateChanged(Session session);
}
