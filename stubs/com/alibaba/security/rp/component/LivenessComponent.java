// Stand-in for Alibaba RPSDK's LivenessComponent: hands the run on to the bundled face-liveness flow (FaceLivenessProcessor -> FaceLivenessActivity) and answers its result code.
package com.alibaba.security.rp.component;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.build.FaceLivenessProcessor;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class LivenessComponent {

    /** The flow's parameters are SDK_TYPE 1 and the entries of globalParams.livenessConfig (e.g. {"K_TIMEOUT":10}). */
    public void start(Context context, JSONObject params, GlobalParams globalParams, final InfoCallback callback) {
        Bundle authParams = new Bundle();
        authParams.putInt("SDK_TYPE", 1);
        try {
            JSONObject config = new JSONObject(globalParams.livenessConfig);
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = config.get(key);
                if (value instanceof Integer) {
                    authParams.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    authParams.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number) {
                    authParams.putFloat(key, ((Number) value).floatValue());
                } else {
                    authParams.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // no config: the flow's defaults
        }
        new FaceLivenessProcessor().handle(new AuthContext(context, AuthContext.AuthType.BIO_FACE, authParams,
                new AuthContext.AuthCallback() {
                    @Override
                    public void onSuccess(AuthContext authContext, Bundle bundle) {
                        callback.onSuccess(result(0));
                    }

                    @Override
                    public void onError(AuthContext authContext, int errorCode, Bundle bundle) {
                        callback.onError(result(errorCode));
                    }

                    @Override
                    public void onMessage(AuthContext authContext, String message, Bundle bundle) {
                    }

                    @Override
                    public void doRecord(Bundle bundle) {
                    }
                }));
    }

    private static JSONObject result(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
