// Stand-in for the Tingyun APM runtime's NBSTraceEngine: the page-trace start hooks the build plugin
// inserts at the top of onCreate. No tracing is done here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
