/*
 * Reports each recorded launcher task's execute time as a launcher_task stat. It reads the map
 * that the launcher logger fills, so it reports only the tasks logged before it runs.
 */
package com.cyrotec.app.mass.ymtinternal.launcher;

import com.cyrotec.app.stat.AppStatServiceUtil;
import com.cyrotec.lib.launcher.entry.YmtTaskEntry;

import java.util.Map;

public class YmtTaskReport implements Runnable{
    @Override
    public void run() {
        Map<String, YmtTaskEntry> map = ReportYmtLauncherLogger.getTaskEntries();
        if (map == null || map.isEmpty()) return;

        for (YmtTaskEntry entry : map.values()) {
            AppStatServiceUtil.trackStat("launcher_task", entry.taskName, entry.executeTime);
        }
    }
}
