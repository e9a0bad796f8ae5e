// Stands in for the Bugtags SDK's network instrumentation (io.bugtags.agent.instrumentation).
// Plain stand-in: the connection is handed back as it is, unobserved.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
