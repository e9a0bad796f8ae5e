// Plain stand-in for the Alibaba open-platform SDK (PluginContext), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.plugin;

import com.alibaba.sdk.android.plugin.config.PluginConfigurations;

public class PluginContext {
    private final PluginConfigurations configurations;

    public PluginContext(PluginConfigurations configurations) {
        this.configurations = configurations;
    }

    public PluginConfigurations getPluginConfigurations() {
        return configurations;
    }

    public PluginConfigurations a() {
        return configurations;
    }
}
