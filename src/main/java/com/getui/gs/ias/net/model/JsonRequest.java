/*
 * Subclasses supply toJson, and toString turns its result into the request body text, falling back
 * to an empty string on failure.
 */
package com.getui.gs.ias.net.model;

import com.getui.gs.ias.device.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以JSON对象序列化的网络请求体
 */
@NBSInstrumented
public abstract class JsonRequest {

    @Override
    public String toString() {
        try {
            JSONObject json = toJson();
            String jsonStr;
            // A null from toJson fails this check, so json.toString() throws NullPointerException,
            // which is caught and yields ""; a JSONException from toJson ends the same way.
            if (json instanceof JSONObject) {
                jsonStr = NBSJSONObjectInstrumentation.toString((JSONObject)json);
            } else {
                jsonStr = json.toString();
            }
            return jsonStr;
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        return "";
    }

    protected abstract JSONObject toJson() throws JSONException;
}
