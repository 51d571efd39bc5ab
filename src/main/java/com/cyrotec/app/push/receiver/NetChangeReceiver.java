/*
 * Reacts to connectivity broadcasts. It reads the current network type through NetUtil, and when
 * that type is not 0 it asks YmtPushClientLocalManager to keep the push connection alive; type 0
 * is treated as no network and only logged.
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
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.util.NetUtil;

public class NetChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int lastNetworkType;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(70167);
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2155,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            Log.i("NetChangeReceiver", "networktype is:" + NetUtil.getCurrentNetworkType(context));
            int networkType = NetUtil.getCurrentNetworkType(context);
            // Only type 0 counts as disconnected; every other value leads to keepAlive.
            if (networkType == 0) {//断网的情况
                LogUtil.logDebugTagOne("断网，断开");
            } else {//重连的需求
                LogUtil.logDebugTagOne("网络重新连接，重连");
                // This uses the local manager's keepAlive, not the
                // YmtPushClientManger.ensureConnected call used by the screen and keep-alive
                // receivers.
                YmtPushClientLocalManager.getInstance().keepAlive();
            }
        }
        AppMethodBeat.o(70167);
    }
}
