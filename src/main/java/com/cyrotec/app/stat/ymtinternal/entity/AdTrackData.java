/*
 * Holds one ad tracking record and serializes it to a JSONObject by turning its fields into a JSON
 * string with Gson, then parsing that string.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AdTrackData {

    public int ad_id;
    public int type;
    public String attr;   //广告属性

    public long ts;
    /**
     * Stays 0 unless a caller sets it.
     */
    public long duration = 0;

    /**
     * Builds a new Gson on each call; JSON keys follow the field names as declared, such as ad_id.
     */
    public JSONObject toJSONObject() throws JSONException {
        Gson gson = new Gson();
        return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson,this));
    }
}
