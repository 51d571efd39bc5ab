/*
 * Starts a liveness check from a page. It parses params, builds GlobalParams from token, name,
 * model path and config, and starts a LivenessComponent whose LivenessCallback reports outcomes to
 * the page. handleAction always returns true, even for input it cannot parse, which is reported
 * through callback.error instead.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.component.LivenessComponent;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LivenessApi extends BaseJsApi {
    /**
     * Also used as the log tag by LivenessCallback.
     */
    static final String TAG;

    private static final int CODE_DEFAULT = 100;
    private static final int CODE_LIVENESS = 159;

    static {
        AppMethodBeat.i(37287);
        TAG = LivenessApi.class.getSimpleName();
        AppMethodBeat.o(37287);
    }

    @Override
    protected boolean handleAction(String params) {
        AppMethodBeat.i(37285);
        Log.i("LivenessApi", "input params received");
        JSONObject jsonObject = null;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Params that cannot be parsed leave jsonObject null; the page gets INPUT_PARAM_ERROR
        // through the error callback, while true is still returned.
        if (jsonObject == null) {
            WVResult wvResult = new WVResult();
            wvResult.addData("errorMsg", "INPUT_PARAM_ERROR");
            callback.error(wvResult);
            AppMethodBeat.o(37285);
            return true;
        }
        // optString yields an empty string for a missing key, so absent fields reach GlobalParams
        // as "" rather than null.
        String verifyToken = jsonObject.optString("verifyToken");
        String info = jsonObject.optString("identityInfo");
        GlobalParams globalParams = new GlobalParams();
        globalParams.verifyToken = verifyToken;
        // identityInfo is itself a JSON string, and only its "name" field is kept.
        globalParams.userName = parseUserName(info);
        globalParams.localModelPath = jsonObject.optString("localModelPath");
        globalParams.livenessConfig = jsonObject.optString("livenessConfig");
        LivenessComponent liveness = new LivenessComponent();
        LivenessCallback infoCallback = new LivenessCallback(this);
        // The full jsonObject is passed too, so the component can read fields beyond those copied
        // into GlobalParams.
        liveness.start(context, jsonObject, globalParams, infoCallback);
        AppMethodBeat.o(37285);
        return true;
    }

    /**
     * 解析name
     */
    private String parseUserName(String identityInfo) {
        AppMethodBeat.i(37286);
        // A missing or empty identityInfo gives a null name, and so does invalid JSON through the
        // catch; for example, {"name":"x"} gives "x" and {} gives "".
        if (identityInfo == null || identityInfo.isEmpty()) {
            AppMethodBeat.o(37286);
            return null;
        }
        try {
            JSONObject identityInfoJson = NBSJSONObjectInstrumentation.init(identityInfo);
            if (identityInfoJson != null) {
                String userName = identityInfoJson.optString("name");
                AppMethodBeat.o(37286);
                return userName;
            }
        } catch (Exception e) {
            AppMethodBeat.o(37286);
            return null;
        }
        AppMethodBeat.o(37286);
        return null;
    }
}
