/*
 * Adapts liveness results to the page bridge. onSuccess and onComplete send their JSON through
 * callback.success, while onError and onNetworkError send theirs through callback.error. Each
 * wraps the given object unchanged as the WVResult data, and every method except onComplete logs
 * its payload.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.component.InfoCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

@NBSInstrumented
class LivenessCallback  implements InfoCallback{

    final LivenessApi owner;

    LivenessCallback(LivenessApi api) {
        owner = api;
    }

    @Override
    public void onError(final JSONObject errorJson) {
        AppMethodBeat.i(37288);
        Log.d(LivenessApi.TAG, "onError: " + NBSJSONObjectInstrumentation.toString(errorJson));
        WVResult wvResult = new WVResult();
        // The component's error object becomes the whole result data, so its fields reach the page
        // without an added errorMsg.
        wvResult.setData(errorJson);
        owner.callback.error(wvResult);
        AppMethodBeat.o(37288);
    }

    @Override
    public void onSuccess(final JSONObject successJson) {
        AppMethodBeat.i(37289);
        Log.d(LivenessApi.TAG, "onSuccess: " + NBSJSONObjectInstrumentation.toString(successJson));
        WVResult wvResult = new WVResult();
        wvResult.setData(successJson);
        owner.callback.success(wvResult);
        AppMethodBeat.o(37289);
    }

    @Override
    public void onNetworkError(final JSONObject errorJson) {
        AppMethodBeat.i(37290);
        Log.d(LivenessApi.TAG, "onNetworkError: " + NBSJSONObjectInstrumentation.toString(errorJson));
        WVResult wvResult = new WVResult();
        wvResult.setData(errorJson);
        // Network errors take the same error path as other errors; the page can tell them apart
        // only from the JSON content.
        owner.callback.error(wvResult);
        AppMethodBeat.o(37290);
    }

    @Override
    public void onComplete(final JSONObject resultJson) {
        AppMethodBeat.i(37291);
        WVResult wvResult = new WVResult();
        wvResult.setData(resultJson);
        owner.callback.success(wvResult);
        AppMethodBeat.o(37291);
    }
}
