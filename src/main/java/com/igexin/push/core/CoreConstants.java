package com.igexin.push.core;

/**
 * Process-wide identity values of the push core that the report lines carry.
 */
public final class CoreConstants {
    public static String sdkType;
    public static String appId;
    public static String pushId;
    public static String clientId;
    public static String sdkVersion;
}
