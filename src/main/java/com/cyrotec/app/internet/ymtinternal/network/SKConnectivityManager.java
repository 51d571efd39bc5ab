/*
 * Reports whether the device has a connected active network, using the ConnectivityManager passed
 * to the constructor.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接监测管理器
 */
public class SKConnectivityManager {
    private ConnectivityManager connectivityManager;

    public SKConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * 检测网络开启状态
     */
    public boolean isNetworkConnected() {
        // A null manager, or no active network, counts as disconnected rather than throwing.
        if(connectivityManager == null){
            return false;
        }
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
