/*
 * Finds the running process whose pid matches this one and compares its name with the package
 * name.
 */
package com.cyrotec.lib.launcher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process helpers: the main process is the one named after the package.
 */
public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        // When the process name is not found, getProcessName returns null and the comparison gives
        // false.
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list also ends in null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
