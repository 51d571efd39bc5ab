// Stand-in for the Tingyun APM runtime's NBSInstrumentation: the build plugin wraps each
// URL.openConnection() result here to monitor it. This returns the connection unchanged.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
