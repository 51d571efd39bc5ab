/*
 * Gson adapter that converts org.json JSONObject values to Gson trees and back. Serializing copies
 * each key and serializes its value through the Gson context by the value's runtime class.
 * Deserializing renders the Gson element as JSON text and parses it into a new JSONObject through
 * the NBS instrumentation wrapper. A null input yields null in both directions, and a
 * JSONException is logged, printed and rethrown as JsonParseException.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json序列化与反序列化适配器--{@link JSONObject}
 *
 */
@NBSInstrumented
public class JSONObjectAdapter implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {
    /**
     * Shared instance, registered for JSONObject in MatrixUtil's Gson.
     */
    public static JSONObjectAdapter INSTANCE = new JSONObjectAdapter();


    @Override
    public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
        return toJsonElement(src, typeOfSrc, context);
    }

    public JsonElement toJsonElement(JSONObject jsonObject, Type typeOfSrc, JsonSerializationContext context) {
        if (null == jsonObject) {
            return null;
        }
        JsonObject jsonElement = new JsonObject();
        // Keys are visited in the order the JSONObject's iterator gives them, and the output
        // object is filled in that same order.
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object object = jsonObject.opt(key);
            // Serializing by runtime class lets nested org.json values pass back through the
            // registered adapters.
            jsonElement.add(key, context.serialize(object, object.getClass()));
        }
        return jsonElement;
    }

    @Override
    public JSONObject deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return toJSONObject(jsonElement, type, jsonDeserializationContext);
    }

    public JSONObject toJSONObject(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (null == jsonElement) {
            return null;
        }
        try {
            // The conversion goes through JSON text, so the returned object is built fresh and
            // shares nothing with the input element.
            return NBSJSONObjectInstrumentation.init(jsonElement.toString());
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
            throw new JsonParseException(e);
        }
    }
}
