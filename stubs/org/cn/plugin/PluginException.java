// Stand-in for org.cn.plugin.PluginException (not served by Maven Central): a plugin call that could
// not be made or that failed.
package org.cn.plugin;

public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
