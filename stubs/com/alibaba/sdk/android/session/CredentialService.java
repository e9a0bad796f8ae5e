// Plain stand-in for the Alibaba open-platform SDK (CredentialService), written from the app's calls.
package com.alibaba.sdk.android.session;

public interface CredentialService {
}
