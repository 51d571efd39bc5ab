package com.igexin.push.config;

/**
 * Push settings given by the server config; 0 or null means "not set".
 */
public final class PushConfig {
    /** Heartbeat interval in seconds; used over CoreState's default when above 0. */
    public static long heartbeatSeconds;
    public static String serverHost;
    public static int serverPort;
}
