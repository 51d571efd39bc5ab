/*
 * Holds the core's settings and runtime state as plain static fields, with no locking or volatile,
 * so every reader sees whatever was last assigned. The initialised values are defaults that stay
 * in force until other code assigns new ones; the rest start as null, zero or false.
 */
package com.getui.gs.ias.core;

import android.content.Context;

import com.getui.gs.ias.device.DeviceInfo;
import com.getui.gs.ias.response.PageAliasInfo;
import com.getui.gs.ias.response.PageViewInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runtime settings and state of the IAS core, shared as static fields. ConfigStore loads and saves
 * the persistent ones; IasConfigLoader fills the endpoints from the manifest meta-data.
 */
public class IasConfig {
    /**
     * Must be set before initConfig, getSdkInstance or any DeviceInfo helper that reads it. While
     * it is null those calls either return null or fall back to their empty results.
     */
    public static Context appContext;
    public static String appId2;
    public static String clientId;
    public static String installChannel;
    public static String versionName;
    public static boolean debugMode;

    // endpoints
    public static String channelUrl;
    public static String encryptionKeyUrl;
    public static String smartStatisticsUrl;
    public static String uploadEventUrl;
    public static String bindUrl;

    // dynamic config (sdk.ias.* / sdk.component.*)
    public static long dConfBaseTimestamp;
    public static String dConfTag;
    /**
     * Defaults for upload batching. They hold until the dynamic config overwrites them.
     */
    public static int reqMaxRecord = 100;
    public static int uploadBIInterval = 10;
    public static int uploadBIEventLimitedMaxCount = 10;
    public static int uploadBILimitedMaxByte = 5120;
    public static int uploadBIMaxCount = 10;
    public static int dConfUploadBIStratType = 0;
    public static long uploadBIValidActiveMinTime = 1000L;
    public static long uploadBIValidActiveMaxTime = 10800000L;
    public static boolean alwaysCollectEnable;
    public static boolean alwaysHookEnable = true;
    public static boolean initGeshuEnable = true;
    public static boolean pageEventEnable = true;
    public static boolean dConfUploadSdkStatEnable = true;
    public static boolean dConfUploadSdkApplistEnable = true;
    public static boolean autoSyncEnabled = true;
    public static boolean smartReporting;
    /**
     * 30000 milliseconds, which is 30 seconds.
     */
    public static long sessionTimeoutMillis = 30000L;
    public static int maxPathDepth = 5;

    // key exchange
    public static String firstTag;
    public static String secondaryTag;
    public static String tag;
    public static long tagTimestamp;
    public static String authKey;
    public static String authCode;
    public static String sid;
    public static long lastBindTime;

    // local state
    public static String imei;
    public static String macAddress;
    /**
     * Flags kept as strings rather than booleans, with initial values "1" and "0".
     */
    public static String bindFlag = "1";
    public static String deviceToken;
    public static String backgroundStart = "0";
    public static long lastConfigTime;
    public static long lastEventTime;
    public static long lastPageTime;
    public static long lastLoginTime;
    public static long lastTokenTime;
    public static int uploadPeriodMinutes;
    public static int localTagNumber;
    public static String localTag;
    public static String localSubTag;
    public static boolean localTagEnabled;
    public static String baseConfigsJson;
    public static List<PageViewInfo> baseConfigs;

    // last page (saved when the app leaves the foreground)
    public static String pageCurrentName;
    public static String pageFromName;
    /**
     * Boxed, unlike pageExitTime, so it can be null when no page has been saved; unboxing it in
     * that state throws.
     */
    public static Long pageEnterTime;
    public static long pageExitTime;
    public static String pageTitle;
    public static String pageWebviewTitle;
    public static String pageIsExit;
    public static String appName;

    // marking mode
    public static boolean loginInProgress;
    /**
     * A weak reference, so it does not keep the scanned activity alive. get() returns null once
     * the activity has been collected, and any reader must check for that.
     */
    public static WeakReference activityRef;
    public static List<PageAliasInfo> completeConfigs;
    public static List eventConfigs;

    /**
     * Reads appContext, so call it after appContext is set. With a null context the lookup throws
     * inside DeviceInfo, which catches the throwable and leaves versionName as "".
     */
    public static void initConfig() {
        versionName = DeviceInfo.getVersionName(appContext);
    }

    /** Minutes between periodic uploads. */
    public static int getUploadPeriod() {
        return uploadBIInterval;
    }

    /**
     * Returns the same object as appContext, which is null until that field is assigned.
     */
    public static Context getSdkInstance() {
        return appContext;
    }
}
