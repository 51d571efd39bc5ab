/*
 * Receives JPush callbacks and turns them into app actions. A new registration id is broadcast as
 * a push token and triggers alias setup. Notification extras and custom messages are parsed as
 * JpushMessage, and when that gives an object the raw JSON is passed to NotifyService.handelPush
 * with source 1. Tag, alias, connection, open and dismiss callbacks defer to the SDK base class
 * and at most log. Each override wraps its body in a Robust PatchProxy check, so a loaded patch
 * can replace it, and in a pair of Matrix AppMethodBeat enter/exit markers that share one id.
 */
package com.cyrotec.app.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.service.NotifyService;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 专门用来接收极光推送的消息
 */
@NBSInstrumented
public class JpushTagReceiver extends JPushMessageReceiver {
    /**
     * Robust hot-patch hook read by every PatchProxy.proxy call in this class; when an installed
     * patch reports isSupported, the method body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRegister(Context context, String regId) {
        AppMethodBeat.i(70153);
        // The proxy receives the arguments, this instance, the hook, a per-method index and the
        // signature. The original body runs only when no patch handles the call.
        if (!PatchProxy.proxy(new Object[]{context, regId}, this, changeQuickRedirect, false, 2141,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            super.onRegister(context, regId);
            Log.i("push", "JPushInterface.ACTION_REGISTRATION_ID " + regId);

            // An empty or null id means registration failed. It is reported through Trace instead
            // of being broadcast, and no alias is set.
            if (!TextUtils.isEmpty(regId)) {
                // The id is broadcast as a token tagged with channel JPUSH, which tells the token
                // handler it is not the XIAOMI one. PushManager is then asked to bind the JPush
                // alias.
                Intent intent = new YMTIntent("push_set_token");
                intent.putExtra("token", regId);
                intent.putExtra("channel", "JPUSH");
                context.sendBroadcast(intent);
                PushManager.getInstance().setJPushAlias();
            } else {
                Trace.error("push register fail", "jpush 注册失败，reg_id 为空:");
            }
        }
        AppMethodBeat.o(70153);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        AppMethodBeat.i(70154);
        // The boolean is boxed as a Byte of 1 or 0 in the argument array handed to the patch hook.
        if (!PatchProxy.proxy(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                2142, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            super.onConnected(context, b);
        }
        AppMethodBeat.o(70154);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        AppMethodBeat.i(70155);
        if (!PatchProxy.proxy(new Object[]{context, notificationMessage}, this, changeQuickRedirect, false, 2143,
                new Class[]{Context.class, NotificationMessage.class}, void.class).isSupported) {
            super.onNotifyMessageOpened(context, notificationMessage);
        }
        AppMethodBeat.o(70155);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        AppMethodBeat.i(70156);
        if (!PatchProxy.proxy(new Object[]{context, notificationMessage}, this, changeQuickRedirect, false, 2144,
                new Class[]{Context.class, NotificationMessage.class}, void.class).isSupported) {
            LogUtil.logDebugTagOne("极光通知消息：" + notificationMessage.notificationTitle + "/");
            // Only the notification's extras JSON is parsed; the title is logged but not passed
            // on.
            String message = notificationMessage.notificationExtras;
            LogUtil.logInfo("push_flow_1", "JpushTagReceiver onNotifyMessageArrived message: " + message);

            JpushMessage msg = null;
            LogUtil.logDebugTagOne("极光消息：" + message);
            // Parsing works as a gate: a JsonSyntaxException is logged and leaves msg null.
            try {
                msg = (JpushMessage) NBSGsonInstrumentation.fromJson(new Gson(), message, JpushMessage.class);
            } catch (JsonSyntaxException e) {
                LocalLog.log(e);
            }
            // The exit marker is emitted before the early return so the enter/exit pair stays
            // balanced on this path too.
            if (msg == null) {
                AppMethodBeat.o(70156);
                return;
            }

            LogUtil.logDebugTagOne("收到新消息--Jpush--" + message);
            // The raw string is handed on, not the parsed object, so NotifyService works from the
            // original JSON.
            NotifyService.handelPush(message, 1);
        }
        AppMethodBeat.o(70156);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        AppMethodBeat.i(70157);
        if (!PatchProxy.proxy(new Object[]{context, notificationMessage}, this, changeQuickRedirect, false, 2145,
                new Class[]{Context.class, NotificationMessage.class}, void.class).isSupported) {
            super.onNotifyMessageDismiss(context, notificationMessage);
        }
        AppMethodBeat.o(70157);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        AppMethodBeat.i(70158);
        if (!PatchProxy.proxy(new Object[]{context, customMessage}, this, changeQuickRedirect, false, 2146,
                new Class[]{Context.class, CustomMessage.class}, void.class).isSupported) {
            // This follows the same gate-then-forward flow as onNotifyMessageArrived, but on the
            // custom message payload instead of notification extras. Both paths use source 1.
            String message = customMessage.message;

            LogUtil.logInfo("push_flow_1", "JpushTagReceiver onMessage message: " + message);

            JpushMessage msg = null;
            LogUtil.logDebugTagOne("极光消息：" + message);
            try {
                msg = (JpushMessage) NBSGsonInstrumentation.fromJson(new Gson(), message, JpushMessage.class);
            } catch (JsonSyntaxException e) {
                LocalLog.log(e);
            }
            if (msg == null) {
                AppMethodBeat.o(70158);
                return;
            }

            LogUtil.logDebugTagOne("收到新消息--Jpush--" + message);
            NotifyService.handelPush(message, 1);
        }
        AppMethodBeat.o(70158);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        AppMethodBeat.i(70159);
        if (!PatchProxy.proxy(new Object[]{context, jPushMessage}, this, changeQuickRedirect, false, 2147,
                new Class[]{Context.class, JPushMessage.class}, void.class).isSupported) {
            super.onTagOperatorResult(context, jPushMessage);

            // Success is logged only when the result carries a non-empty tag list. A null or empty
            // list leads to no further action.
            if (jPushMessage.getTags() != null && jPushMessage.getTags().size() > 0) {
                LogUtil.logDebugTagOne("设置Jpush标签成功");
            }
        }
        AppMethodBeat.o(70159);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        AppMethodBeat.i(70160);
        if (!PatchProxy.proxy(new Object[]{context, jPushMessage}, this, changeQuickRedirect, false, 2148,
                new Class[]{Context.class, JPushMessage.class}, void.class).isSupported) {
            super.onAliasOperatorResult(context, jPushMessage);

            LogUtil.logDebugTagOne("JpushTagReceiver onAliasOperatorResult.");
            // A non-empty alias in the result is taken as success; otherwise only the generic line
            // above is logged.
            if (!TextUtils.isEmpty(jPushMessage.getAlias())) {
                LogUtil.logDebugTagOne("设置Jpush别名成功");
            }
        }
        AppMethodBeat.o(70160);
    }
}
