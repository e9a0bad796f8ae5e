// Plain stand-in for the Alibaba open-platform SDK (ConfigManager), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android;

public class ConfigManager {
    /** Version of the open-platform RPC interface. */
    public static String l = "1.0";
}
