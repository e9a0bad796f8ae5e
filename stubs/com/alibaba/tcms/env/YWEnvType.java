// Plain stand-in for the OpenIM SDK's YWEnvType, written from the app's calls.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, PRE, TEST
}
