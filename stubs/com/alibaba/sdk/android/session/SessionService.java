// Plain stand-in for the Alibaba open-platform SDK (SessionService), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.model.Result;

public interface SessionService {
    /** The session's sign-in token. */
    Result<String> a();
}
