/*
 * Callback for a push registration request. It casts the completed response to
 * HeartBeatApi.PushRegisterResponse and passes it to onRegisterResponse, which is empty, so the
 * result is discarded.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.push.api.HeartBeatApi;

public class PushManager$11 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$11(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    public void onRegisterResponse(IAPIRequest iAPIRequest, HeartBeatApi.PushRegisterResponse pushRegisterResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        AppMethodBeat.i(69930);
        // The cast throws ClassCastException for any other response type.
        onRegisterResponse(iAPIRequest, (HeartBeatApi.PushRegisterResponse) iAPIResponse);
        AppMethodBeat.o(69930);
    }
}
