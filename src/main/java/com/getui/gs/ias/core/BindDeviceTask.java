/*
 * Runnable that asks IasApi to bind the device when it runs.
 */
package com.getui.gs.ias.core;

final class BindDeviceTask implements Runnable {
    final CoreManager owner;

    BindDeviceTask(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        IasApi.getInstance().bindDevice();
    }
}
