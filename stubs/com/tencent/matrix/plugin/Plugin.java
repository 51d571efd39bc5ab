// Stand-in for Matrix's Plugin: a monitor that is inited and started, and reports issues to its listener.
package com.tencent.matrix.plugin;

import android.app.Application;

import com.tencent.matrix.report.Issue;

public abstract class Plugin {
    private PluginListener listener;
    private boolean started;

    public void init(Application app, PluginListener listener) {
        this.listener = listener;
        listener.onInit(this);
    }

    public void start() {
        started = true;
        if (listener != null) {
            listener.onStart(this);
        }
    }

    public boolean isPluginStarted() {
        return started;
    }

    public void onDetectIssue(Issue issue) {
        issue.setPlugin(this);
        if (listener != null) {
            listener.onReportIssue(issue);
        }
    }
}
