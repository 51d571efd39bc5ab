/*
 * Reports a start/end time range as type-8 data, prefixed with the owner's startTime and taskId;
 * it stores only the range via saveType8Event when offline or when the upload fails.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.NetworkUtil;

final  class SaveTimeRangeTask implements Runnable {
    final CoreManager owner;
    final long startTime;
    final long endTime;

    SaveTimeRangeTask(CoreManager owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable(IasConfig.appContext)) {
            // The upload result is kept in owner.ready, so a failed send also leaves that flag
            // false.
            owner.ready = IasApi.getInstance().uploadData(
                    owner.startTime + "|" + owner.taskId + "|" + startTime + "#" + endTime,
                    8);
            if (!owner.ready) {
                owner.saveType8Event(startTime + "#" + endTime);
            }
        } else {
            owner.saveType8Event(startTime + "#" + endTime);
        }
    }
}
