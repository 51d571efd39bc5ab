// Stand-in for the Tingyun APM runtime's NBSJSONObjectInstrumentation: the build plugin routes
// org.json.JSONObject construction and toString through here. Both call straight through.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
