/*
 * Main-thread follow-up for a client_call push: raises the stored unread recent-call count by one
 * and tells this app's receivers that a push arrived.
 */
package com.cyrotec.app.push.controllers;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.PushSharePreference;

public class PushMessageController$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushMessageController controller;


    PushMessageController$2(PushMessageController pushMessageController) {
        controller = pushMessageController;
    }

    @Override
    public void run() {
        AppMethodBeat.i(70029);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2029, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70029);
            return;
        }
        // An absent key reads as 0, so the first call stores 1.
        int i = PushSharePreference.getInstance().getPreferences().getInt("unread_recent_calls", 0);
        // apply writes in the background, and the read and the write are not one atomic step.
        PushSharePreference.getInstance().getPreferences().edit().putInt("unread_recent_calls", i + 1).apply();
        Intent intent = new Intent("com.cyrotec.app.activity.RECEIVER");
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(BaseYMTApp.getApp().getPackageName());
        controller.context.sendBroadcast(intent);
        AppMethodBeat.o(70029);
    }
}
