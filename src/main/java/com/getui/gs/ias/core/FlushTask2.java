package com.getui.gs.ias.core;

/**
 * Calls bindDevice directly, with no network check or error handling.
 */
final class FlushTask2 implements Runnable {
    final CoreManager owner;

    FlushTask2(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        IasApi.getInstance().bindDevice();
    }
}
