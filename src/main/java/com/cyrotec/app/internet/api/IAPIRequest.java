/*
 * A request typed by its response class and serialized as JSON or raw bytes.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface IAPIRequest<T extends IAPIResponse> {
    public JSONObject toJSONObject() throws JSONException;

    public byte[] getPostBlob();
}
