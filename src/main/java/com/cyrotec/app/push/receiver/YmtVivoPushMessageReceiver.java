/*
 * Handles callbacks from the vivo push SDK. A notification click is only logged with its message
 * id and skip content. A new registration id is broadcast inside the app as a push_set_token
 * intent tagged with the VIVO channel. Each callback first offers its arguments to a Robust patch
 * and returns early if one handles them, and pairs every exit with a Matrix AppMethodBeat exit
 * marker.
 */
package com.cyrotec.app.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.cyrotec.app.router.YMTIntent;

/**
 * VIVO push的回调类
 */

public class YmtVivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
        AppMethodBeat.i(70172);
        if (PatchProxy.proxy(new Object[]{context, notificationMessage}, this, changeQuickRedirect, false, 2160, new Class[]{Context.class, UPSNotificationMessage.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70172);
            return;
        }
        // The skip content is only written to the log here; the click does not open or route
        // anything.
        String customContent = notificationMessage.getSkipContent();
        Log.d("PushMessageReceiver", "通知点击 msgId " + notificationMessage.getMsgId() + " ;customContent=" + customContent);
        AppMethodBeat.o(70172);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        AppMethodBeat.i(70173);
        if (PatchProxy.proxy(new Object[]{context, regId}, this, changeQuickRedirect, false, 2161, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70173);
            return;
        }
        Log.d("PushMessageReceiver", "onReceiveRegId regId = " + regId);
        // The token leaves this receiver as a broadcast, so whichever component listens for
        // push_set_token stores it; the channel extra lets that listener tell vivo tokens apart
        // from other sources.
        Intent intent = new YMTIntent("push_set_token");
        intent.putExtra("token", regId);
        intent.putExtra("channel", "VIVO");
        context.sendBroadcast(intent);
        AppMethodBeat.o(70173);
    }

}
