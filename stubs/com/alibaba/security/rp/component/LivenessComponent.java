// Stand-in for Alibaba RPSDK's LivenessComponent: no liveness engine here, so a run ends in onError (unverified).
package com.alibaba.security.rp.component;

import android.content.Context;

import com.alibaba.security.rp.component.scanface.beans.GlobalParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessComponent {

    public void start(Context context, JSONObject params, GlobalParams globalParams, InfoCallback callback) {
        JSONObject error = new JSONObject();
        try {
            error.put("errorMsg", "LIVENESS_UNAVAILABLE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onError(error);
    }
}
