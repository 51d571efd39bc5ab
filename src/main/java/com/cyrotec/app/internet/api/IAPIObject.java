/*
 * Objects that convert to and from an org.json JSONObject, such as response common data.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface IAPIObject {
    public JSONObject toJSONObject() throws JSONException;

    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException;
}
