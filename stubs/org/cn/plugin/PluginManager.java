// Stand-in for org.cn.plugin.PluginManager (not served by Maven Central): a registry of plugins by
// name; invoke(name, method, args) calls the method on the plugin registered first under the name.
package org.cn.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private final Map<String, List<Plugin>> plugins = new LinkedHashMap<>();

    /** The plugins registered under the name, in order (empty when none). */
    public synchronized List<Plugin> getPlugins(String name) {
        List<Plugin> list = plugins.get(name);
        return list == null ? Collections.<Plugin>emptyList() : new ArrayList<>(list);
    }

    /** Registers the plugin under the name and returns the name. */
    public synchronized String register(String name, Plugin plugin) {
        List<Plugin> list = plugins.get(name);
        if (list == null) {
            list = new ArrayList<>();
            plugins.put(name, list);
        }
        list.add(plugin);
        return name;
    }

    /** Calls the method on the plugin registered first under the name. */
    public Object invoke(String name, String method, Object... args) throws PluginException {
        Plugin plugin;
        synchronized (this) {
            List<Plugin> list = plugins.get(name);
            plugin = list == null || list.isEmpty() ? null : list.get(0);
        }
        if (plugin == null) {
            throw new PluginException("No plugin registered under '" + name + "'");
        }
        try {
            return plugin.invoke(method, args);
        } catch (PluginException e) {
            throw e;
        } catch (Exception e) {
            throw new PluginException("Plugin '" + name + "' failed in " + method, e);
        }
    }
}
