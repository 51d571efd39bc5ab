/*
 * Turns on marking mode for the activity that received the scan. It keeps only a weak reference to
 * that activity, registers the float-window callback and then asks for a clickable scan.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

/** A "geshu" deep link starts marking mode on the scanned page. */
class QrScanTask implements Runnable {
    final PageTracker owner;
    final String qrcode;
    final Activity activity;

    QrScanTask(PageTracker owner, String qrcode, Activity activity) {
        this.owner = owner;
        this.qrcode = qrcode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before the callback is registered and the scan is scheduled, so both
        // steps already see marking mode as on.
        IasConfig.loginInProgress = true;
        IasConfig.activityRef = new java.lang.ref.WeakReference(activity);
        owner.registerFloatCallback();
        owner.scheduleScan();
    }
}
