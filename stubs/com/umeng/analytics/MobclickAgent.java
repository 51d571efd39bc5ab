// Stand-in for Umeng's MobclickAgent: analytics calls are written to android.util.Log under the tag "umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "umeng";

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i(TAG, "start appKey=" + config.appKey + " channel=" + config.channel);
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug=" + debug);
    }

    public static void openActivityDurationTrack(boolean open) {
        Log.i(TAG, "activityDurationTrack=" + open);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "pageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "pageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    /**
     * This only logs, while Umeng's onKillProcess saves pending statistics before the process
     * ends.
     */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "killProcess");
    }
}
