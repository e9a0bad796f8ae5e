// Plain stand-in for the Alibaba open-platform SDK (Environment), written from the app's calls.
package com.alibaba.sdk.android;

public enum Environment {
    ONLINE, PRE, TEST
}
