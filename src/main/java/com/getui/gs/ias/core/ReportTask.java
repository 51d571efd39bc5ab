package com.getui.gs.ias.core;

/** On resume: uploads stored events by the strategy in force. */
class ReportTask implements Runnable {
    final PageTracker owner;

    ReportTask(PageTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CoreManager.getInstance().checkUploadStrategy();
    }
}
