package com.getui.gs.ias.core;

import com.getui.gs.ias.device.DeviceInfo;

/** On stop: once the app has left the foreground, keeps the last page for the next start. */
class FlushTask implements Runnable {
    final PageTracker owner;

    FlushTask(PageTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!DeviceInfo.isAppInForeground(IasConfig.appContext)) {
            owner.reportPageStop();
        }
    }
}
