// Stand-in for the Tingyun APM runtime's NBSJSONArrayInstrumentation: the build plugin routes
// org.json.JSONArray construction and toString through here. Both call straight through.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
