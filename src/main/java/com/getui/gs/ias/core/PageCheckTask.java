/*
 * Runs checkPageChange in reporting mode (pageCheckTask false) on the tracker's current activity.
 * Anything thrown is caught and logged, so no Throwable reaches the scheduler thread.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

import com.getui.gs.ias.device.Logger2;

class PageCheckTask implements Runnable {
    final PageCheckCallback owner;
    PageCheckTask(PageCheckCallback caller) {
        this.owner = caller;
    }
    @Override
    public void run() {

        try {
            owner.owner.checkPageChange((Activity) owner.owner.activityRef.get(), false);
        } catch (Throwable e) {
           Logger2.error(e);
        }
    }
}
