/*
 * Re-applies click hooking 200 ms after a scroll, using the tracker's weakly held activity, which
 * may already be null.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

class ScrollDelayTask implements Runnable {
    final ScrollChangeListener owner;
    ScrollDelayTask(ScrollChangeListener caller) {
        this.owner = caller;
    }
    @Override
    public void run() {
        owner.owner.hookIfEnabled((Activity) owner.owner.activityRef.get());
    }
}
