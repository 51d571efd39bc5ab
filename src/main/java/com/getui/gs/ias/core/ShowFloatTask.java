/*
 * Shows the marking float window for the activity, but only while marking mode is on.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

import com.getui.gs.ias.floatwindow.FloatWindowManager;

/** Shows the marking float window while marking mode is on. */
class ShowFloatTask implements Runnable {
    final PageTracker owner;
    final Activity activity;

    ShowFloatTask(PageTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read when the task runs, not when it was posted. If marking ended in between, nothing is
        // shown.
        if (IasConfig.loginInProgress) {
            FloatWindowManager.getInstance().show();
        }
    }
}
