package com.getui.gs.ias.core;

/** Hourly: binds the device again once a day has passed since the last bind. */
class HourlyCheckTask implements Runnable {
    final CoreManager owner;

    HourlyCheckTask(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new DailyResetTask(owner).run();
    }
}
