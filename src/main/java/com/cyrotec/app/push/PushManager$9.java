/*
 * API callback for the request that binds the push registration id. completedResponse casts the
 * generic response to PushApi.BindPushRegIdResponse and passes it to handleBindResponse. That
 * method checks only isStatusError and debug mode, and writes no fields of the manager or of this
 * callback.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.push.api.PushApi;

public class PushManager$9 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;

    PushManager$9(PushManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * A response of any other type raises ClassCastException here, before the patch check in
     * handleBindResponse runs.
     */
    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        AppMethodBeat.i(69950);
        this.handleBindResponse(request, (PushApi.BindPushRegIdResponse) response);
        AppMethodBeat.o(69950);
    }

    /**
     * A supported PatchProxy call skips the body, and a null response would fail at isStatusError.
     */
    public void handleBindResponse(IAPIRequest request, PushApi.BindPushRegIdResponse response) {
        AppMethodBeat.i(69949);
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 1964, new Class[]{IAPIRequest.class, PushApi.BindPushRegIdResponse.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69949);
        } else {
            if (!response.isStatusError()) {
                if (BaseYMTApp.getApp().isDebug()) {
                    ;
                }
            } else if (BaseYMTApp.getApp().isDebug()) {
                ;
            }

            AppMethodBeat.o(69949);
        }
    }
}
