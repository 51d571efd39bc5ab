/*
 * Sends every level of the core's logging to logcat under one tag, and only while
 * IasConfig.debugMode is true. The public names are aliases that feed two private writers: debug
 * and info names go to Log.d, error names to Log.e.
 */
package com.getui.gs.ias.device;

import android.util.Log;

import com.getui.gs.ias.core.IasConfig;

/** Log facade of the IAS core: writes to logcat while IAS_LOG is on. */
public class Logger2 {
    private static final String TAG = "GS-IAS";

    /**
     * debugMode is read on every call, so switching it changes output at once. Messages are passed
     * through String.valueOf, so a null prints as "null".
     */
    private static void d(Object msg) {
        if (IasConfig.debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * A Throwable is logged with an empty message and its stack trace. Anything else is logged as
     * its string form.
     */
    private static void e(Object msg) {
        if (IasConfig.debugMode) {
            if (msg instanceof Throwable) {
                Log.e(TAG, "", (Throwable) msg);
            } else {
                Log.e(TAG, String.valueOf(msg));
            }
        }
    }

    public static void debug(Object msg) { d(msg); }
    public static void info(Object msg) { d(msg); }
    public static void log(Object msg) { d(msg); }
    public static void logDebug(Object msg) { d(msg); }
    public static void logInfo(Object msg) { d(msg); }
    public static void error(Object msg) { e(msg); }
    public static void logError(Object msg) { e(msg); }
    public static void logException(Object msg) { e(msg); }
}
