/*
 * Static logging helpers in two groups: level-filtered methods that forward to the Mars xlog Log
 * after comparing against one shared logLevel, and debug-only helpers that check the app's debug
 * flag on each call and write to android.util.Log under fixed tags. A few extras log network text,
 * key/value pairs or state transitions. No setup call is required, because logLevel starts at 0,
 * so every level passes until setLogLevel raises it.
 */
package com.cyrotec.app.log.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LogUtil {

    /**
     * Takes effect for the next call of any level method; with level 3 only logWarn and logError
     * still write, and any level above 4 silences all five.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Lower values let more through: 0 verbose, 1 debug, 2 info, 3 warn, 4 error; each method
     * writes only when logLevel is at or below its own number.
     */
    public static int logLevel;

    public static void logDebug(String tag, String log) {
        if (logLevel <= 1)
            Log.d(tag, log);
    }

    public static void logInfo(String tag, String log) {
        if (logLevel <= 2)
            Log.i(tag, log);
    }

    public static void logWarn(String tag, String log) {
        if (logLevel <= 3)
            Log.w(tag, log);
    }

    public static void logError(String tag, String log) {
        if (logLevel <= 4)
            Log.e(tag, log);
    }

    public static void logVerbose(String tag, String log) {
        if (logLevel <= 0)
            Log.v(tag, log);
    }

    public static void logDebugInfo(String log) {
        // The debug flag is read from BaseYMTApp.getApp() on every call, so these helpers write
        // nothing in a non-debug app whatever logLevel is.
        if (BaseYMTApp.getApp().isDebug()) {
            // Unlike the other debug-only helpers, this one goes through the xlog Log rather than
            // android.util.Log.
            Log.i("ymt_log", log);
        }
    }

    public static void logDebugVerbose(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("anna", log);
        }
    }

    public static void logDebugWithVersion(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            // The version name is looked up through the package manager on each call, not cached.
            android.util.Log.v("anna_" + getAppVersionName(), log);
        }
    }

    public static void logDebugWithClassName(Class clz, String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            // The simple class name and the message are joined with no separator, so the message
            // must bring its own spacer.
            android.util.Log.v("anna", clz.getSimpleName() + log);
        }
    }

    public static void logDebugTagOne(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("brian", log);
        }
    }

    public static void logDebugTagTwo(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("cm", log);
        }
    }

    public static void logDebugTagThree(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("dk", log);
        }
    }


    public static void logDebugTagFour(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("ef", log);
        }
    }

    public static void logDebugTagFive(String log) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("gina", log);
        }
    }

    public static void logNetwork(String s) {
        // A null message is dropped; otherwise it is logged regardless of logLevel or debug mode.
        if (s == null) {
            return;
        }
        Log.i("ymtNet", s);
    }

    public static void logDebugTagSix(String s) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("hl", s);
        }
    }

    public static void logDebugTagSeven(String s) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("ik", s);
        }
    }

    public static void logDebugTagEight(String s) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("jm", s);
        }
    }

    public static void logDebugTagNine(String s) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("kn", s);
        }
    }

    private static String getAppVersionName() {
        // Stays at this initial value when the package lookup fails, so the caller still gets a
        // string for the tag.
        String versionName = "";
        try {
            Context context = BaseYMTApp.getContext();
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return versionName;
    }

    public static void logDebugTransition(String from, String to) {
        if (BaseYMTApp.getApp().isDebug()) {
            // Logged as from->to, so "A" and "B" give "A->B".
            android.util.Log.v("leo", from + "->" + to);
        }
    }

    public static void logDebugTransitionAlt(String from, String to) {
        if (BaseYMTApp.getApp().isDebug()) {
            android.util.Log.v("mike", from + "->" + to);
        }
    }

    // Even positions are keys, odd positions their values; one pair per line.
    public static void logPairs(Object... param) {
        // Example: ("a", 1, "b") gives "a -> 1" plus a newline, then "b"; a trailing key without a
        // value gets no arrow, and no arguments logs an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < param.length; i++) {
            if (i % 2 == 0) {
                sb.append(param[i]);
            } else {
                sb.append(" -> ").append(param[i]).append("\n");
            }
        }
        Log.i("devmoss", sb.toString());
    }
}
