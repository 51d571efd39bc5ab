package com.cyrotec.lib.launcher.ymtinternal.utils;

import android.util.Log;

import com.cyrotec.lib.launcher.YmtLauncherLogger;
import com.cyrotec.lib.launcher.entry.YmtTaskEntry;

/**
 * Default logger: writes each task's timing record to logcat.
 */
public class DefaultYmtLauncherLogger implements YmtLauncherLogger {
    private static final String TAG = "YmtLauncher";

    @Override
    public void log(YmtTaskEntry entry) {
        Log.d(TAG, entry.toString());
    }
}
