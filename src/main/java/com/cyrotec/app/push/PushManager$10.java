/*
 * Callback for one new-message request made by PushManager, holding the channel and whether
 * notifications should be shown. A missing response, or one with a status error, ends the sync by
 * clearing syncing and tracing the reason. A good response is processed off the main thread by
 * PushManager$10$3. The result then goes, on the main thread, to PushManager$10$1 on success or
 * PushManager$10$2 on error, and each of these also clears syncing.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.api.ChattingApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushManager$10 implements IAPICallback<ChattingApi.NewMessageAllResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ String val$channel;
    final /* synthetic */ boolean val$showNotification;
    final /* synthetic */ PushManager this$0;

    /**
     * Left empty; all handling is in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
    }

    PushManager$10(PushManager pushManager, boolean z, String str) {
        this.this$0 = pushManager;
        this.val$showNotification = z;
        this.val$channel = str;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
        AppMethodBeat.i(69925);
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dataResponse}, this, changeQuickRedirect, false, 1947, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69925);
        } else if (dataResponse == null || dataResponse.responseData == null) {
            this.this$0.syncing = false;
            Trace.warning("chat_push_stop_reason", "msg_response_fail,response err: " + (dataResponse == null || dataResponse.clientError == null ? "null" : Integer.valueOf(dataResponse.clientError.code)));
            AppMethodBeat.o(69925);
        } else {
            ChattingApi.NewMessageAllResponse newMessageAllResponse = (ChattingApi.NewMessageAllResponse) dataResponse.responseData;
            if (!newMessageAllResponse.isStatusError()) {
                Log.i("push_flow_6", "process_result_ok");
                // just(null) only starts the chain. The map step ignores its input and works on an
                // io thread from the captured response, and results are observed on the main
                // thread. syncing stays set until one of the two subscribers runs.
                Observable.just(null).subscribeOn(Schedulers.io()).map(new PushManager$10$3(this, newMessageAllResponse)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushManager$10$1(this), new PushManager$10$2(this, dataResponse));
            } else {
                // A status error is traced with the log id and clears syncing without starting any
                // processing.
                Trace.warning("chat_push_stop_reason", "msg_response_fail,log_id:" + dataResponse.getLogID());
                this.this$0.syncing = false;
            }
            AppMethodBeat.o(69925);
        }
    }
}
