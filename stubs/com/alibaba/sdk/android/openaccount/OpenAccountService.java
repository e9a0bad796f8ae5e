// Plain stand-in for the Alibaba open-platform SDK (OpenAccountService), written from the app's calls.
package com.alibaba.sdk.android.openaccount;

public interface OpenAccountService {
}
