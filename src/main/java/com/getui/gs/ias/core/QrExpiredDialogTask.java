package com.getui.gs.ias.core;

import android.app.Activity;

/** After a page load in marking mode: re-hooks the page's clickables. */
class QrExpiredDialogTask implements Runnable {
    final PageTracker owner;
    final Activity activity;

    QrExpiredDialogTask(PageTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.hookIfEnabled(activity);
    }
}
