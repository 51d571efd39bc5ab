/*
 * Builds a type-11 session record and uploads it through IasApi when online; it falls back to the
 * owner's saveType11Event when offline or when the upload returns false.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;

final  class SaveSessionTask implements Runnable {
    final CoreManager owner;
    final boolean fullFormat;

    SaveSessionTask(CoreManager owner, boolean fullFormat) {
        this.owner = owner;
        this.fullFormat = fullFormat;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            String type11Data;
            // Full format repeats now in every slot, e.g. now=1000 gives "1000|1000|1000#1000";
            // otherwise the second slot is 0 and the prior login and token times fill the rest.
            if (fullFormat) {
                type11Data = now + "|" + now + "|" + now + "#" + now;
            } else {
                type11Data = now + "|0|" + IasConfig.lastLoginTime + "#" + IasConfig.lastTokenTime;
            }
            // Both times move forward before the upload, so the next record starts from this run
            // even if this one is only stored.
            IasConfig.lastLoginTime = now;
            IasConfig.lastTokenTime = now;
            if (NetworkUtil.isNetworkAvailable(IasConfig.appContext)) {
                owner.enabled = IasApi.getInstance().uploadData(type11Data,
                        11);
                if (!owner.enabled) {
                    owner.saveType11Event(type11Data);
                }
            } else {
                owner.saveType11Event(type11Data);
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }
}
