/*
 * Single-method callback that receives one YmtTaskEntry record per call.
 */
package com.cyrotec.lib.launcher;

import com.cyrotec.lib.launcher.entry.YmtTaskEntry;

public interface YmtLauncherLogger {
    void log(YmtTaskEntry entry);
}
