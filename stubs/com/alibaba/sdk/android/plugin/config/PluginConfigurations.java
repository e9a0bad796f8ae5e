// Plain stand-in for the Alibaba open-platform SDK (PluginConfigurations), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.plugin.config;

import java.util.HashMap;
import java.util.Map;

/** A plugin's settings, as text. */
public class PluginConfigurations {
    private final Map<String, String> values = new HashMap<String, String>();

    public PluginConfigurations(Map<String, String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    public long getLongValue(String key, long defaultValue) {
        try {
            return values.containsKey(key) ? Long.parseLong(values.get(key)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A boolean setting. */
    public boolean a(String key, boolean defaultValue) {
        return values.containsKey(key) ? Boolean.parseBoolean(values.get(key)) : defaultValue;
    }
}
