/*
 * Handles Xiaomi push callbacks. Pass-through and arrived notification messages are parsed as
 * JpushMessage, and their content is handed to NotifyService.handelPush with source 4; clicked
 * notifications are only logged. Command results drive registration: a successful register
 * broadcasts the Xiaomi reg id as a push token, then sets an alias built from the configured
 * prefix and the user id. Later commands record their arguments in the instance fields. Each
 * message callback also notes whether the message came by topic, alias or user account.
 */
package com.cyrotec.app.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.service.NotifyService;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

@NBSInstrumented
public class MiPushReceiver extends PushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last topic, alias, user account, content, accept-time window and reg id reported by the
     * callbacks below, kept per receiver instance.
     */
    private String alias;
    private String topic;
    private String userAccount;
    private String content;
    private String acceptTimeStart;
    private String acceptTimeEnd;
    private String pushTitle;
    private String pushDescription;
    private String regId;
    private long lastMessageId = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        AppMethodBeat.i(70162);
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2150,
                new Class[]{Context.class, MiPushMessage.class}, void.class).isSupported) {
            // content is overwritten by each message callback, so it reflects only the latest
            // message.
            content = message.getContent();
            LogUtil.logDebugTagOne("小米透传推送：" + content);

            JpushMessage msg = null;
            // The parse only logs a JsonSyntaxException; the content is forwarded below either
            // way.
            try {
                msg = (JpushMessage) NBSGsonInstrumentation.fromJson(new Gson(), content, JpushMessage.class);
            } catch (JsonSyntaxException e) {
                LocalLog.log(e);
            }
            NotifyService.handelPush(content, 4);

            // The checks are ordered: topic wins over alias, and alias over user account, so only
            // the first non-empty one is recorded. For example, a message with both a topic and an
            // alias updates topic only.
            if (!TextUtils.isEmpty(message.getTopic())) {
                topic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                alias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                userAccount = message.getUserAccount();
            }
        }
        AppMethodBeat.o(70162);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        AppMethodBeat.i(70163);
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2151,
                new Class[]{Context.class, MiPushMessage.class}, void.class).isSupported) {
            content = message.getContent();

            // The extra map's destination entry and the whole map serialized by JsonHelper are
            // logged; nothing is forwarded for a click.
            LogUtil.logDebugTagOne("destination:" + message.getExtra().get("destination"));
            LogUtil.logDebugTagOne("extras:" + JsonHelper.toJson(message.getExtra()));

            if (!TextUtils.isEmpty(message.getTopic())) {
                topic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                alias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                userAccount = message.getUserAccount();
            }
        }
        AppMethodBeat.o(70163);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        AppMethodBeat.i(70164);
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2152,
                new Class[]{Context.class, MiPushMessage.class}, void.class).isSupported) {
            content = message.getContent();

            LogUtil.logDebugTagOne("小米通知推送：" + content);
            if (!TextUtils.isEmpty(message.getTopic())) {
                topic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                alias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                userAccount = message.getUserAccount();
            }

            JpushMessage msg = null;
            try {
                msg = (JpushMessage) NBSGsonInstrumentation.fromJson(new Gson(), content, JpushMessage.class);
            } catch (JsonSyntaxException e) {
                LocalLog.log(e);
            }
            // Arrived notifications are forwarded with the same source 4 as pass-through messages.
            NotifyService.handelPush(content, 4);

            if (!TextUtils.isEmpty(message.getTopic())) {
                topic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                alias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                userAccount = message.getUserAccount();
            }

        }
        AppMethodBeat.o(70164);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AppMethodBeat.i(70165);
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2153,
                new Class[]{Context.class, MiPushCommandMessage.class}, void.class).isSupported) {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // These are the first and second command arguments, or null when the list is missing
            // or too short. For example, arguments [a] give cmdArg1 = a and cmdArg2 = null.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            // A result code of 0 is treated as success for every command handled here.
            if ("register".equals(command)) {
                if (message.getResultCode() == 0L) {
                    Log.i("push", "注册小米推送成功,token:" + MiPushClient.getRegId(context));
                    // The token broadcast goes out first, tagged XIAOMI, and the alias is set only
                    // inside this success branch. The alias is the prefix followed by the user id,
                    // so prefix p_ and user 42 give p_42.
                    Intent intent = new YMTIntent("push_set_token");
                    intent.putExtra("token", MiPushClient.getRegId(context));
                    intent.putExtra("channel", "XIAOMI");
                    context.sendBroadcast(intent);
                    // This reads BaseYMTApp's config and user info at callback time, so both must
                    // be available once registration succeeds.
                    MiPushClient.setAlias(context, BaseYMTApp.getApp().getConfig().getAliasPrefix() + BaseYMTApp.getApp().getUserInfo().getUserId(), null);
                } else {
                    Trace.error("push register fail", "xiaomi push 注册失败，getResultCode:" + message.getResultCode());
                }

            } else if ("set-alias".equals(command)) {
                if (message.getResultCode() == 0L) {
                    // On success, the first argument is taken as the alias now in effect.
                    alias = cmdArg1;
                    LogUtil.logDebugTagOne("小米设置别名成功，别名为：" + alias);
                } else {
                    LogUtil.logDebugTagOne("小米设置别名失败，errorcode:" + message.getResultCode());
                }
            } else if ("unset-alias".equals(command)) {
                if (message.getResultCode() == 0L) {
                    alias = cmdArg1;
                }
            } else if ("subscribe-topic".equals(command)) {
                if (message.getResultCode() == 0L) {
                    topic = cmdArg1;
                }
            } else if ("unsubscibe-topic".equals(command)) {
                if (message.getResultCode() == 0L) {
                    topic = cmdArg1;
                }
            } else if ("accept-time".equals(command)) {
                if (message.getResultCode() == 0L) {
                    acceptTimeStart = cmdArg1;
                    acceptTimeEnd = cmdArg2;
                }
            }
        }
        AppMethodBeat.o(70165);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        AppMethodBeat.i(70166);
        if (!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2154,
                new Class[]{Context.class, MiPushCommandMessage.class}, void.class).isSupported) {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            // Only a successful register result updates regId, from its first argument; other
            // commands are ignored in this callback.
            if ("register".equals(command)) {
                if (message.getResultCode() == 0L) {
                    regId = cmdArg1;
                }
            }
        }
        AppMethodBeat.o(70166);
    }
}
