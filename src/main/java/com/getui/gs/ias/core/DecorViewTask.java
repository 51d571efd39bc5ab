package com.getui.gs.ias.core;

import android.app.Activity;

/** On the UI thread: hooks the activity's clickables and schedules a page check. */
class DecorViewTask implements Runnable {
    final PageTracker owner;
    final Activity activity;

    DecorViewTask(PageTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.hookIfEnabled(activity);
        owner.pageSigner.callback.schedulePageCheck();
    }
}
