package com.igexin.base.util.log;

import android.util.Log;

/**
 * Log facade of the push core.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.d("GTPush", message);
    }
}
