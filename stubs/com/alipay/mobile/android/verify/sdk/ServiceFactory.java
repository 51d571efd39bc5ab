// Stand-in for the Alipay verify SDK's ServiceFactory: no verify service is reachable here, so each liveness check answers unverified (network error) through the caller's callback.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public void startService(Activity activity, JSONObject config, ICallback callback) {
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", "6002");
        response.put("certifyId", config.getString("certifyId"));
        callback.onResponse(response);
    }
}
