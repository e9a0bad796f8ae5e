// Plain stand-in for the Alibaba open-platform SDK (PluginLifecycleException), written from the app's calls.
package com.alibaba.sdk.android.plugin;

public class PluginLifecycleException extends Exception {
    public PluginLifecycleException(String message) {
        super(message);
    }
}
