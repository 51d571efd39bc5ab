/*
 * Answers a page's request for device details by copying each entry of DeviceInfo's map into a
 * JSON object and returning it under "clientInfo". The call's params are ignored, the work is
 * synchronous and the method always returns true.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.utils.DeviceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ClientInfoApi extends BaseJsApi {

    private static final String TAG;

    private static final String ERROR_NO_INFO = "NO_INFO";

    static {
        AppMethodBeat.i(37280);
        TAG = ClientInfoApi.class.getSimpleName();
        AppMethodBeat.o(37280);
    }

    @Override
    protected boolean handleAction(String params) {
        AppMethodBeat.i(37279);
        WVResult wvResult = new WVResult();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> maps = DeviceInfo.getInstance().toMap();
        // A put that throws is only logged, so that single entry is dropped while the remaining
        // entries are still copied.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The test is made on the serialised text, not on the number of entries.
        if (TextUtils.isEmpty(NBSJSONObjectInstrumentation.toString(jsonObject))) {
            wvResult.addData("errorMsg", ERROR_NO_INFO);
        } else {
            wvResult.setSuccess();
            // The JSONObject itself is added, so it is nested inside the result rather than sent
            // as a string.
            wvResult.addData("clientInfo", jsonObject);
            Log.i(TAG, "clientInfo:" + wvResult.toJsonString());
            callback.success(wvResult);
        }
        AppMethodBeat.o(37279);
        return true;
    }
}
