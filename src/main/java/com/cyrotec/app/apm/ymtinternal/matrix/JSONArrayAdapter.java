/*
 * Gson adapter that converts org.json JSONArray values to Gson trees and back. Serializing walks
 * the array and has the Gson context serialize each element by its runtime class. Deserializing
 * renders the Gson element as JSON text and parses that text into a new JSONArray through the NBS
 * instrumentation wrapper. A null input yields null in both directions, and a parse failure is
 * logged, printed and rethrown as JsonParseException.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * json序列化与反序列化适配器--{@link JSONArray}
 *
 */
@NBSInstrumented
public class JSONArrayAdapter implements JsonDeserializer<JSONArray>, JsonSerializer<JSONArray> {
    /**
     * Shared stateless instance, registered for JSONArray in MatrixUtil's Gson.
     */
    public final static JSONArrayAdapter INSTANCE = new JSONArrayAdapter();

    @Override
    public JsonElement serialize(JSONArray src, Type typeOfSrc, JsonSerializationContext context) {
        return toJsonElement(src, typeOfSrc, context);
    }

    public JsonElement toJsonElement(JSONArray jsonArray, Type typeOfSrc, JsonSerializationContext context) {
        if (null == jsonArray) {
            return null;
        }
        JsonArray jsonElement = new JsonArray();
        for (int i = 0; i <(int) jsonArray.length(); i++) {
            Object object = jsonArray.opt(i);
            // Dispatching on the element's runtime class means nested JSONObject or JSONArray
            // values reach their registered adapters again when the context's Gson has them.
            jsonElement.add(context.serialize(object, object.getClass()));
        }
        return jsonElement;
    }

    @Override
    public JSONArray deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return toJSONArray(jsonElement, type, jsonDeserializationContext);
    }

    public JSONArray toJSONArray(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (null == jsonElement) {
            return null;
        }
        try {
            // The conversion goes through JSON text, toString() then a fresh parse, so the
            // returned array shares no objects with the input element.
            return NBSJSONArrayInstrumentation.init(jsonElement.toString());
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
            throw new JsonParseException(e);
        }
    }
}
