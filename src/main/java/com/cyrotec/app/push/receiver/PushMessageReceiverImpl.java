/*
 * Receives vivo push callbacks through the vivo SDK's OpenClientPushMessageReceiver. Both
 * overrides only log: the clicked notification is serialized to JSON with JsonHelper, and the
 * registration id is logged as a plain string. Unlike the JPush and Xiaomi receivers, nothing here
 * broadcasts a push token or calls NotifyService.
 */
package com.cyrotec.app.push.receiver;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.util.JsonHelper;

/**
 * 只能接受vivo推送的消息
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        AppMethodBeat.i(70168);
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2156,
                new Class[]{Context.class, UPSNotificationMessage.class}, void.class).isSupported) {
            LogUtil.logDebugTagOne("vivo push onNotificationMessageClicked:" + JsonHelper.toJson(message));
        }
        AppMethodBeat.o(70168);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        AppMethodBeat.i(70169);
        // This is the same Robust patch check as in the other receivers: the log line runs only
        // when no patch handles the call.
        if (!PatchProxy.proxy(new Object[]{context, regId}, this, changeQuickRedirect, false, 2157,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            LogUtil.logDebugTagOne("vivo push onReceiveRegId:" + regId);
        }
        AppMethodBeat.o(70169);
    }
}
