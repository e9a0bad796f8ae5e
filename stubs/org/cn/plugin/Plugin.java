// Stand-in for org.cn.plugin.Plugin (not served by Maven Central): code registered under a name with
// the PluginManager and called by method name.
package org.cn.plugin;

public interface Plugin {
    /** Runs the named method with the arguments and returns its result. */
    Object invoke(String method, Object... args) throws Exception;
}
