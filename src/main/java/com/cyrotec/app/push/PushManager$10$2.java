/*
 * Error handler for the new-message sync pipeline built in PushManager$10. It clears the manager's
 * syncing flag and replays a pending request once on the same channel with the notification flag
 * false. It then traces the stack trace together with the response's log id.
 */
package com.cyrotec.app.push;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public class PushManager$10$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager$10 this$1;
    final /* synthetic */ DataResponse val$dataResponse;

    PushManager$10$2(PushManager$10 pushManager$10, DataResponse dataResponse) {
        this.this$1 = pushManager$10;
        this.val$dataResponse = dataResponse;
    }

    @Override
    public void call(Object obj) {
        AppMethodBeat.i(69928);
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$10$2", "rx");
        // The emitted value is cast to Throwable. Patch dispatch happens inside handleError rather
        // than here.
        handleError((Throwable) obj);
        AppMethodBeat.o(69928);
    }

    public void handleError(Throwable th) {
        AppMethodBeat.i(69927);
        if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 1949, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69927);
            return;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$10$2", "rx");
        this.this$1.this$0.syncing = false;
        // Same reset-then-replay order as the success path, so a failed sync does not drop a
        // request that arrived in the meantime.
        if (this.this$1.this$0.hasPendingMsg) {
            this.this$1.this$0.hasPendingMsg = false;
            this.this$1.this$0.sendNewMessageRequest(this.this$1.val$channel, false);
        }
        // val$dataResponse is the response captured when the pipeline was built, so the log id
        // belongs to the request that started this sync.
        Trace.warning("chat_push_stop_reason", "msg_response_fail,err: " + Log.getStackTraceString(th) + ",log_id:" + this.val$dataResponse.getLogID());
        AppMethodBeat.o(69927);
    }
}
