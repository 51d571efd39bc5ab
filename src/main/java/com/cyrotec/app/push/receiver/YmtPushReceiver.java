/*
 * Takes push messages delivered as app broadcasts. When the intent's action equals the push action
 * from BaseYMTApp's config, the command extra is passed to NotifyService.handelPush with source 3,
 * where JPush uses 1 and Xiaomi uses 4.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.service.NotifyService;

public class YmtPushReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(70171);
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2159,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            // The configured action is the object equals is called on, so an intent with a null
            // action simply fails the match. Any other action is ignored.
            if (BaseYMTApp.getApp().getConfig().getPushAction().equals(intent.getAction())) {
                // The payload is read from the command extra and forwarded as it is, with no parse
                // gate like the one in JpushTagReceiver.
                String message = intent.getStringExtra("command");
                LogUtil.logInfo("push_flow_1", "YmtPushReceiver onReceive message: " + message);
                NotifyService.handelPush(message, 3);
            }
        }
        AppMethodBeat.o(70171);
    }
}
