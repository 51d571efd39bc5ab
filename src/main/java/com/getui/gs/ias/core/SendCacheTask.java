/*
 * When the network is available, passes the SDK instance from IasConfig to
 * DynamicConfigClient.report; offline runs do nothing, and any Throwable is logged.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;

final class SendCacheTask implements Runnable {
    final CoreManager owner;


    SendCacheTask(CoreManager owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        try {
            if (NetworkUtil.isNetworkAvailable(IasConfig.appContext)) {
                DynamicConfigClient.getInstance().report(IasConfig.getSdkInstance());
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }

}
