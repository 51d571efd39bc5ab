/*
 * Checks the app's own push connection whenever this receiver gets a broadcast: it logs the action
 * if an intent is present, then calls YmtPushClientManger.ensureConnected.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.ymtpush.YmtPushClientManger;

public class KeepAliveReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(70161);
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2149,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            if (intent != null) {
                Log.i("push", "广播" + intent.getAction() + "  触发拉起推送服务");
            }
            // ensureConnected runs even when intent is null, so every delivery to this receiver,
            // whatever its action, triggers a connection check.
            YmtPushClientManger.getInstance().ensureConnected();
        }
        AppMethodBeat.o(70161);
    }
}
