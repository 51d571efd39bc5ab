package com.igexin.push.core;

/**
 * Runtime state of the push core (single instance).
 */
public final class CoreState {
    private static final CoreState INSTANCE = new CoreState();

    /** Heartbeat interval in ms used when the server config sets none. */
    public long heartbeatInterval;

    public static CoreState getInstance() {
        return INSTANCE;
    }
}
