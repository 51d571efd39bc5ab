/*
 * Runnable that asks the owning tracker to re-check its held activity for a page change, passing
 * true.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

import com.tencent.matrix.trace.core.AppMethodBeat;

class ActivityScanTask implements Runnable {
    final ActivityCheckTask task;

    ActivityScanTask(ActivityCheckTask owner) {
        this.task = owner;
    }

    @Override
    public void run() {
        AppMethodBeat.i(46426);
        // activityRef is read when run executes, so whichever activity is held then gets checked.
        this.task.owner.checkPageChange((Activity) this.task.owner.activityRef.get(), true);
        AppMethodBeat.o(46426);
    }
}
