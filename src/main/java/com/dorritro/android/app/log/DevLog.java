/*
 * Wraps android.util.Log behind one static switch, so every log level can be turned on or off at
 * runtime. Each method writes only while enabled is true.
 */
package com.dorritro.android.app.log;

import android.util.Log;

import com.dorritro.android.app.configs.SdkConfigs;

public class DevLog {

    /**
     * Takes its start value from SdkConfigs.debug once, when the class loads. The field is public,
     * so later changes can come through setEnabled or by direct assignment.
     */
    public static boolean enabled = SdkConfigs.debug;

    public static void setEnabled(boolean enabled) {
        DevLog.enabled = enabled;
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithoutTag(String msg) {
        if (enabled) {
            // Logs under an empty tag, at error level.
            Log.e("", msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        if (enabled) {
            Log.e(tag, msg, e);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }


    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        if (enabled) {
            Log.w(tag, msg, e);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }
}
