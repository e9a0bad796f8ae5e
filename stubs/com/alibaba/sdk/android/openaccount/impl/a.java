// Plain stand-in for the Alibaba open-platform SDK (the open-account service, obfuscated class name as used), written from the app's calls.
package com.alibaba.sdk.android.openaccount.impl;

import com.alibaba.sdk.android.openaccount.OpenAccountService;

/** The open-account service; it offers nothing beyond being registered. */
public class a implements OpenAccountService {
}
