/*
 * Forwards API responses to a wrapped IAPICallback, adding one step for completed responses. Each
 * completed response is first written back into the stored IStagPage via
 * StagManager.writeBackStag, while received responses go straight through. Before either path
 * runs, PatchProxy may take over the call, in which case nothing below it executes.
 */
package com.cyrotec.app.internet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.stag.IStagPage;

public final class API$4 implements IAPICallback {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Receives both kinds of response after this wrapper. It must be non-null, because neither
     * method checks it.
     */
    final IAPICallback callback;
    final IStagPage page;

    API$4(IStagPage iStagPage, IAPICallback iAPICallback) {
        this.page = iStagPage;
        this.callback = iAPICallback;
    }

    @Override // com.cyrotec.app.internet.api.IAPICallback
    public void completedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
        AppMethodBeat.i(68746);
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dataResponse}, this, quickRedirect, false, 457, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68746);
            return;
        }
        // Running writeBackStag before forwarding means the wrapped callback observes the page
        // after the write-back. If writeBackStag throws, the callback is skipped.
        StagManager.writeBackStag(dataResponse, this.page);
        this.callback.completedResponse(iAPIRequest, dataResponse);
        AppMethodBeat.o(68746);
    }

    @Override // com.cyrotec.app.internet.api.IAPICallback
    public void receivedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
        AppMethodBeat.i(68747);
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dataResponse}, this, quickRedirect, false, 458, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68747);
        } else {
            // This path never calls StagManager; it simply relays the response.
            this.callback.receivedResponse(iAPIRequest, dataResponse);
            AppMethodBeat.o(68747);
        }
    }
}
