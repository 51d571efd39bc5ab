/*
 * Background mapping step of the new-message sync, working from the NewMessageAllResponse captured
 * at construction. It stores new messages through ChatDatabaseController, saves chat tips, and
 * returns the conversation list for the main-thread subscriber. The incoming value is ignored. If
 * the insert throws, the error is logged and traced with every message id, and an empty list is
 * returned so the subscriber still runs. Tips are dispatched as JSON to PushEventManagerHelper
 * only when the response has no messages.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PushManager$10$3 implements Func1<Object, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager$10 this$1;
    final /* synthetic */ ChattingApi.NewMessageAllResponse val$response;

    PushManager$10$3(PushManager$10 pushManager$10, ChattingApi.NewMessageAllResponse newMessageAllResponse) {
        this.this$1 = pushManager$10;
        this.val$response = newMessageAllResponse;
    }

    @Override
    public Object call(Object obj) {
        AppMethodBeat.i(69929);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1950, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            Object result = proxy.result;
            AppMethodBeat.o(69929);
            return result;
        }
        // Starts empty, so a response without messages, or a failed insert, yields an empty list
        // rather than null.
        ArrayList<YmtConversation> arrayList2 = new ArrayList<>();
        if (this.val$response.getResult() != null && this.val$response.getResult().size() != 0) {
            Log.i(getClass().getSimpleName(), "on new message");
            if (this.this$1.val$showNotification) {
                // Dispatch is recorded only when notifications were requested, which matches the
                // ack recorded in PushManager$10$1.
                ChatMsgTracer.recordDispatch();
            }
            try {
                arrayList2 = ChatDatabaseController.processNewMessages((List) this.val$response.getResult());
            } catch (Exception e) {
                LocalLog.log(e);
                // Ids are joined with a trailing comma, for example messages 7 and 9 give "7,9,".
                // Conversations with a null message list add nothing.
                StringBuilder sb = new StringBuilder();
                for (YmtConversionWithNewMsg ymtConversionWithNewMsg : this.val$response.getResult()) {
                    if (ymtConversionWithNewMsg.getMsg() != null) {
                        for (YmtMessage ymtMessage : ymtConversionWithNewMsg.getMsg()) {
                            sb.append(ymtMessage.getMsgId());
                            sb.append(",");
                        }
                    }
                }
                Trace.warning("chat_push_stop_reason", "insert db fail，ids:" + sb.toString() + " error:" + android.util.Log.getStackTraceString(e));
            }
        }
        // Runs for every response, whether or not it had messages. A null tips value is passed
        // through unchanged.
        ChatDatabaseController.saveChatTips(this.val$response.getTips());
        // Tips reach processCommonTips only when the result is null or empty and tips are
        // non-empty. A response carrying both messages and tips saves the tips but does not
        // dispatch them here.
        if ((this.val$response.getResult() == null || this.val$response.getResult().size() == 0) && this.val$response.getTips() != null && this.val$response.getTips().size() != 0) {
            Log.i(getClass().getSimpleName(), "on new tips");
            PushEventManagerHelper.processCommonTips(JsonHelper.toJson(this.val$response.getTips()));
        }
        AppMethodBeat.o(69929);
        return arrayList2;
    }
}
