/*
 * Requests the dynamic configuration through DynamicConfigClient only when the network is
 * available, and only logs when it is not.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;

/**
 * 有网络时请求动态配置
 * */
final  class RequestConfigTask implements Runnable {
    final CoreManager owner;

    RequestConfigTask(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (!NetworkUtil.isNetworkAvailable(IasConfig.appContext)) {
                Logger2.logInfo("no network, request dynamic config canceled...");
            } else {
                DynamicConfigClient.getInstance().requestConfig();
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }
}
