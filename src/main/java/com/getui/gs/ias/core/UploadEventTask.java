/*
 * Starts a batch upload of stored events through the owner once a full upload period has passed
 * since the last one and the network is available.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;

/**
 * 事件批量上传
 * */
final  class UploadEventTask implements Runnable {
    final CoreManager owner;

    UploadEventTask(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        // The period is multiplied by 60*1000L, e.g. 5 gives 300,000 ms; the long literal keeps
        // the product in long arithmetic.
        if (time - IasConfig.lastConfigTime >= IasConfig.getUploadPeriod() * 60 * 1000L && NetworkUtil.isNetworkAvailable(IasConfig.appContext)) {
            Logger2.logInfo("upload event run ... , interval time ="
                    + (time - IasConfig.lastConfigTime)/1000L + "s");
            // The time is recorded before the upload, so a failed upload still waits a full
            // period.
            IasConfig.lastConfigTime = time;
            ConfigStore.getInstance().saveUploadEventTimestamp(time);
            owner.uploadBiData();
        }
    }
}
