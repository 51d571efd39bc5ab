/*
 * The tracker hands this to ActivityPageResolver as its page-check hook. Each call cancels any
 * pending check held in the shared pageCheckFuture and schedules a PageCheckTask 500 ms out, so a
 * burst of calls ends in one check.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.worker.TaskScheduler;

class PageCheckCallback implements PageCheckListener {
    final PageTracker owner;
    PageCheckCallback(PageTracker owner) {
        this.owner = owner;
    }
    @Override
    public void schedulePageCheck() {
        if (owner.pageCheckFuture != null) {
            owner.pageCheckFuture.cancel(true);
        }
        owner.pageCheckFuture = TaskScheduler.getInstance().schedule(new PageCheckTask(this), 500L);
    }
}
