// Stand-in for the Tingyun APM runtime's NBSApplicationStateMonitor: the foreground/background
// tracker that instrumented activities report onStart/onStop to. Nothing is tracked here.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
