/*
 * Calls the owner's bindDevice once at least a day has passed since IasConfig.lastPageTime.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;

/**
 * 距上次记录时间满一天后调用 bindDevice
 * */
final class DailyResetTask implements Runnable {
    final CoreManager owner;

    DailyResetTask(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            // 24*60*60*1000 = 86,400,000 ms, which fits in an int; a gap of exactly one day also
            // triggers the call.
            if (now - IasConfig.lastPageTime >= 24 * 60 * 60 * 1000) {
                owner.bindDevice();
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
