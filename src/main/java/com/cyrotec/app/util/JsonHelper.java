/*
 * Converts between JSON text and Java objects with Gson: single objects, arrays returned as
 * mutable lists, and objects turned into ordered maps of typed values. Each call builds a new Gson
 * and parses or serializes through NBSGsonInstrumentation. fromJsonMap walks keys with org.json
 * and passes non-string values back through fromJson. Each method first lets PatchProxy return a
 * replacement result.
 */
package com.cyrotec.app.util;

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
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The unchecked cast only covers a patched result; the normal path is typed by classOfT.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> classOfT) {
        AppMethodBeat.i(70531);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 2584,
                new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            T patched = (T) proxyResult.result;
            AppMethodBeat.o(70531);
            return patched;
        }
        Gson gson = new Gson();

        // gson is declared as Gson, so the parse goes through NBSGsonInstrumentation.fromJson.
        T obj = !(gson instanceof Gson) ? gson.fromJson(json,classOfT) : NBSGsonInstrumentation.fromJson((Gson) gson,json,classOfT);
        AppMethodBeat.o(70531);
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static<T> List<T> fromJsonList(String json, Class<T[]> classOfT) {
        AppMethodBeat.i(70532);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 2585,
                new Class[]{String.class, Class.class}, List.class);
        if (proxyResult.isSupported) {
            List<T> patched = (List<T>) proxyResult.result;
            AppMethodBeat.o(70532);
            return patched;
        }
        // Null or empty text gives a new empty ArrayList rather than null, so callers can add to
        // it.
        if (TextUtils.isEmpty(json)) {
            List<T> empty = new ArrayList<T>();
            AppMethodBeat.o(70532);
            return empty;
        }
        Gson gson = new Gson();
        T[] arr = !(gson instanceof Gson) ? gson.fromJson(json,classOfT) : NBSGsonInstrumentation.fromJson((Gson) gson,json,classOfT);
        // Arrays.asList is fixed-size, so copying it into an ArrayList lets callers add and
        // remove; order matches the JSON array.
        List<T> list = new ArrayList<T>(Arrays.asList(arr));
        AppMethodBeat.o(70532);
        return list;
    }

    /**
     * 将JSON对象的每个值解析为clzVal类型，按key的顺序放入Map
     */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> fromJsonMap(String json, Class<V> clzVal) {
        AppMethodBeat.i(70533);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, clzVal}, null, changeQuickRedirect, true, 2586,
                new Class[]{String.class, Class.class}, Map.class);
        if (proxyResult.isSupported) {
            Map<String, V> patched = (Map<String, V>) proxyResult.result;
            AppMethodBeat.o(70533);
            return patched;
        }
        // LinkedHashMap keeps entries in the order jsonObject.keys() yields them; null or empty
        // json returns this empty map.
        Map<String, V> map = new LinkedHashMap<String, V>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object raw = jsonObject.opt(key);
                    String valueStr = jsonObject.optString(key);
                    // A String target whose raw value is a JSON string is stored as-is, since
                    // optString has already dropped the quotes; every other value is parsed again
                    // from optString, e.g. {"p":{"id":1}} hands the text {"id":1} to fromJson.
                    map.put(key, clzVal == String.class && raw instanceof String ? clzVal.cast(raw) : fromJson(valueStr, clzVal));
                }
            } catch (JSONException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70533);
        return map;
    }

    public static String toJson(Object obj) {
        AppMethodBeat.i(70534);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 2587, new Class[]{Object.class},
                String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(70534);
            return patched;
        }
        Gson gson = new Gson();
        // Serializes with a default-configured Gson through NBSGsonInstrumentation.
        String json = !(gson instanceof Gson) ? gson.toJson(obj) : NBSGsonInstrumentation.toJson((Gson) gson,obj);
        AppMethodBeat.o(70534);
        return json;
    }
}
