/*
 * Triggers a push connection check on the broadcasts this receiver gets. For each non-null intent,
 * the action is logged and YmtPushClientManger.ensureConnected is called.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.ymtpush.YmtPushClientManger;

public class ScreenReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(70170);
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2158,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            Log.i("ScreenReceiver", "---ScreenReceiver---");
            // Unlike KeepAliveReceiver, a null intent here skips ensureConnected, not just the
            // log.
            if (intent != null) {
                LogUtil.logDebugTagOne(intent.getAction());
                YmtPushClientManger.getInstance().ensureConnected();
            }
        }
        AppMethodBeat.o(70170);
    }

}
