// Plain stand-in for the Alibaba open-platform SDK (SessionServiceImpl), written from the app's calls.
package com.alibaba.sdk.android.session.impl;

import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.session.SessionService;

/** Answers "not signed in" unless the credential manager holds a token. */
public class SessionServiceImpl implements SessionService {
    /** Result code when nobody is signed in. */
    public static final int NOT_SIGNED_IN = 10003;
    private final CredentialManager credentialManager;

    public SessionServiceImpl(CredentialManager credentialManager) {
        this.credentialManager = credentialManager;
    }

    @Override
    public Result<String> a() {
        String token = credentialManager.getToken();
        if (token == null) {
            return Result.a(NOT_SIGNED_IN, "not signed in");
        }
        Result<String> r = Result.a(100, "");
        r.c = token;
        return r;
    }
}
