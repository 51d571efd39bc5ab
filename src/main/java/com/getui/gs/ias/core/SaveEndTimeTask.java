/*
 * Stores the current wall-clock time as the SDK end timestamp in ConfigStore and logs any
 * Throwable instead of rethrowing it.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.device.Logger2;

class SaveEndTimeTask implements Runnable {
    final CoreManager owner;

    SaveEndTimeTask(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Logger2.logInfo("save type11 endtime ... startLoopTask");
            ConfigStore.getInstance().saveSdkEndTimestamp(System.currentTimeMillis());
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }
}
