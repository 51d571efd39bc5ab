/*
 * Re-runs hookIfEnabled on the tracker's weakly held activity, which may be null after collection;
 * hookActivity then returns early.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

class LayoutDelayTask implements Runnable {
    final LayoutChangeListener owner;
    LayoutDelayTask(LayoutChangeListener caller) {
        this.owner = caller;
    }
    @Override
    public void run() {
        owner.owner.hookIfEnabled((Activity) owner.owner.activityRef.get());
    }
}
