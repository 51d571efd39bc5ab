// Stand-in for Alibaba RPSDK's InfoCallback: outcome of a device-info or liveness request.
package com.alibaba.security.rp.component;

import org.json.JSONObject;

public interface InfoCallback {
    void onError(JSONObject errorJson);

    void onSuccess(JSONObject successJson);

    void onNetworkError(JSONObject errorJson);

    void onComplete(JSONObject resultJson);

    default void onFailure(JSONObject errorJson) {
        onError(errorJson);
    }
}
