/*
 * Converts between JSON text and Java objects with Gson, sending each parse and serialization
 * through the NBS Gson instrumentation wrapper. toMap parses the outer object with org.json and
 * hands each value's text back to fromJson, so every value is decoded the same way. Every method
 * first lets a Robust hotfix patch replace it, and every return path pairs AppMethodBeat.i with a
 * matching AppMethodBeat.o.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JsonHelper {
    // Robust hotfix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将json字符串转化为javabean对象
     *
     * @param json  json字符串
     * @param clazz javabean类型
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        AppMethodBeat.i(68613);
        // If changeQuickRedirect holds a patch for this method, isSupported is true and the
        // patched result is returned instead of running the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 337,
                new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            // The trace bracket is closed before this early return as well, so entry and exit stay
            // paired.
            AppMethodBeat.o(68613);
            return (T) patched;
        }
        Gson gson = new Gson();
        T result;
        if (gson instanceof Gson) {
            result = (T) NBSGsonInstrumentation.fromJson((Gson) gson, json, clazz);
        } else {
            result = gson.fromJson(json, clazz);
        }
        AppMethodBeat.o(68613);
        return result;
    }

    /**
     * 将json字符串转换为javabean链表
     *
     * @param json      json字符串
     * @param arrayType Javabean数组type,例如ProductEntity[].class
     * @param <T>       javabean类型
     */
    public static <T> List<T> toList(String json, Class<T[]> arrayType) {
        AppMethodBeat.i(68614);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, arrayType}, null, changeQuickRedirect, true, 338,
                new Class[]{String.class, Class.class}, List.class);
        if (proxyResult.isSupported) {
            List patched = (List) proxyResult.result;
            AppMethodBeat.o(68614);
            return patched;
        }
        // Null or empty text returns a new empty mutable list without reaching Gson.
        if (TextUtils.isEmpty(json)) {
            ArrayList<T> empty = new ArrayList<T>();
            AppMethodBeat.o(68614);
            return empty;
        }

        // The array type fixes the element class; for example, ProductEntity[].class yields
        // ProductEntity elements. The parsed array is then copied into an ArrayList, because
        // Arrays.asList alone gives a fixed-size view that rejects add and remove.
        Gson gson = new Gson();
        T[] array;

        if (gson instanceof Gson) {
            array = NBSGsonInstrumentation.fromJson((Gson) gson, json, arrayType);
        } else {
            array = gson.fromJson(json, arrayType);
        }

        // A JSON null or blank text parses to no array, which gives an empty list like empty text.
        ArrayList<T> list = array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
        AppMethodBeat.o(68614);
        return list;
    }


    /**
     * 将json字符串转化为javabean map, 保留原始的json key, value
     *
     * @param json  json字符串
     * @param clazz javabean类型
     */
    public static <V> Map<String, V> toMap(String json, Class<V> clazz) {
        AppMethodBeat.i(68615);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 339,
                new Class[]{String.class, Class.class}, Map.class);
        if (proxyResult.isSupported) {
            Map patched = (Map) proxyResult.result;
            AppMethodBeat.o(68615);
            return patched;
        }
        // LinkedHashMap keeps entries in the order keys() yields them. It is created before the
        // empty check so that null or empty text returns it empty.
        final Map<String, V> map = new LinkedHashMap<>();
        JSONObject jsonObject;
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(68615);
            return map;
        }
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(json);
            // Each value is read back as text with optString and decoded into clazz by fromJson.
            // For example, {"a":5,"b":7} with Integer.class gives a→5 and b→7, and a nested object
            // arrives as its JSON text.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                final V v = fromJson(jsonObject.optString(key), clazz);
                map.put(key, v);
            }
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(68615);
        return map;
    }

    /**
     * 将javabean转化为json字符串
     */
    public static String toJson(Object object) {
        AppMethodBeat.i(68616);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 340,
                new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68616);
            return patched;
        }
        // A new Gson is built on each call, as in the parsing methods, so no converter state is
        // shared between callers.
        Gson gson = new Gson();
        String result;
        if (gson instanceof Gson) {
            result = NBSGsonInstrumentation.toJson((Gson) gson, object);
        } else {
            result = gson.toJson(object);
        }
        AppMethodBeat.o(68616);
        return result;
    }

}
