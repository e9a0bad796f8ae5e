/*
 * Wraps one shared PluginManager so plugins can be registered and invoked by method name from any
 * code.
 */
package com.telbero.android.common;

import java.util.List;

import org.cn.plugin.Plugin;
import org.cn.plugin.PluginException;
import org.cn.plugin.PluginManager;

public class PluginUtils {

    public static final PluginManager pluginManager = new PluginManager();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * If any plugin is already listed under methodName, the new executor is ignored and methodName
     * itself is returned. Otherwise the manager's own register result is returned.
     */
    public static String registerPlugin(String methodName, Plugin methodExecutor) {
        List<Plugin> plugins = getPluginManager().getPlugins(methodName);
        if (plugins != null && !plugins.isEmpty()) {
            return methodName;
        }
        return getPluginManager().register(methodName, methodExecutor);
    }

    /**
     * Forwards straight to the manager, so any PluginException reaches the caller.
     */
    public static Object invokePlugin(String methodName, String pluginName, Object... args)
            throws PluginException {
        return getPluginManager().invoke(methodName, pluginName, args);
    }

}
