package com.getui.gs.ias.core;

import android.app.Activity;

/** On resume: ends a background stay (new session) before the page check. */
class ActivityCheckTask implements Runnable {
    final PageTracker owner;
    final Activity activity;

    ActivityCheckTask(PageTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.onForeground();
    }
}
