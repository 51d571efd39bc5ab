/*
 * Records launcher task entries in a static map keyed by task name so they can be reported later,
 * and echoes each entry to logcat.
 */
package com.cyrotec.app.mass.ymtinternal.launcher;

import android.util.Log;

import com.cyrotec.lib.launcher.YmtLauncherLogger;
import com.cyrotec.lib.launcher.entry.YmtTaskEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportYmtLauncherLogger implements YmtLauncherLogger {
    private static Map<String,YmtTaskEntry> taskEntries = new ConcurrentHashMap<>();
    @Override
    public void log(YmtTaskEntry entry) {
        // A repeated task name replaces the earlier entry, so only the latest run is kept.
        taskEntries.put(entry.taskName,entry);
        Log.i("ymt-task",entry.toString());
    }

    public static Map<String,YmtTaskEntry> getTaskEntries(){
        return taskEntries;
    }
}
