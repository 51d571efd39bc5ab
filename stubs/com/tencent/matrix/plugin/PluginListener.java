// Stand-in for Matrix's PluginListener: what a plugin tells the app about its life and its issues.
package com.tencent.matrix.plugin;

import com.tencent.matrix.report.Issue;

public interface PluginListener {
    void onInit(Plugin plugin);

    void onStart(Plugin plugin);

    void onReportIssue(Issue issue);
}
