/*
 * Response contract: the response is filled from a JSONObject, reports a status error, and exposes
 * its common data as an IAPIObject.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API响应
 */
public interface IAPIResponse {
    public boolean isStatusError();

    public IAPIObject commonResponseData();

    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException;
}
