// Plain stand-in for the Alibaba open-platform SDK (CredentialManager), written from the app's calls.
package com.alibaba.sdk.android.session.impl;

import com.alibaba.sdk.android.session.CredentialService;

/** Keeps sign-in credentials; the stand-in's sign-in never gives any, so it holds none. */
public class CredentialManager implements CredentialService {
    private final CredentialManagerPolicy policy;
    private String token;

    public CredentialManager(CredentialManagerPolicy policy) {
        this.policy = policy;
    }

    public void init() {
        token = null;
    }

    public String getToken() {
        return token;
    }
}
