/*
 * Base response that fills its own fields from a server JSONObject by matching field names to
 * keys. populateUsingJSONObject keeps the raw text, lets Gson build a throwaway instance of the
 * runtime subclass, then copies the fields found by getAllFields onto this object. The toString
 * field is not copied. The raw text later backs toString, and status drives isStatusError.
 */
package com.cyrotec.app.internet.api;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据返回的JSONObject自动补全自己的成员变量（成员变量名字必须和JSON中的KEY一致）
 */
@NBSInstrumented
public class YmtResponse implements IAPIResponse {
	public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FIELD_STATUS = "status";//服务器下发的错误码，为0时表示正常，有值时代表错误
    private static final String FIELD_RESULT = "result";
	private static Gson mGson;
    /**
     * Stays 0 when the JSON has no status key, because neither Gson nor optInt sets a value then.
     */
    protected int status;
    protected String msg;
    protected String user_msg;
	/**
	 * Raw JSON text from the last populate call; it is left out of the field copy so it keeps that
	 * text.
	 */
	protected String toString;

	static {
        AppMethodBeat.i(68900);
        mGson = new Gson();
        AppMethodBeat.o(68900);
	}

    @Override
    public boolean isStatusError() {
        // Any non-zero code, negative or positive, counts as an error.
        return status != 0;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 优先返回msg，为空时返回user_msg
     */
    public String getMsg() {
        AppMethodBeat.i(68895);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 577, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            String result = (String) patchProxyResult.result;
            AppMethodBeat.o(68895);
            return result;
        }
        // Example: msg null and user_msg "busy" gives "busy"; if both are empty, the result is
        // null.
        String noEmptyString = getNoEmptyString(msg, user_msg);
        AppMethodBeat.o(68895);
        return noEmptyString;
    }

    /**
     * Scans left to right and returns the first argument that TextUtils.isEmpty rejects; a null
     * array or all-empty arguments give null.
     */
    public String getNoEmptyString(String... s) {
        AppMethodBeat.i(68896);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 578, new Class[]{String[].class}, String.class);
        if (patchProxyResult.isSupported) {
            String result = (String) patchProxyResult.result;
            AppMethodBeat.o(68896);
            return result;
        }
        if (s == null) {
            AppMethodBeat.o(68896);
            return null;
        }
        for (String str : s) {
            if (!TextUtils.isEmpty(str)) {
                AppMethodBeat.o(68896);
                return str;
            }
        }
        AppMethodBeat.o(68896);
        return null;
    }

    /**
     * 返回初始的json字符串
     */
    @Override
    public String toString() {
        AppMethodBeat.i(68897);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            String result = (String) patchProxyResult.result;
            AppMethodBeat.o(68897);
            return result;
        }
        // Before population no raw text exists, so the current fields are serialized with the
        // shared Gson instead.
        String json = TextUtils.isEmpty(toString) ? NBSGsonInstrumentation.toJson(mGson, (Object) this) : toString;
        AppMethodBeat.o(68897);
        return json;
    }

    @Override
	public IAPIObject commonResponseData() {
		return null;
	}

	@Override
	public void populateUsingJSONObject(JSONObject object) throws JSONException {
        AppMethodBeat.i(68898);
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 580, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68898);
            return;
        }
        // Stored first so toString returns the exact server text, however the mapping below turns
        // out.
        toString = !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) object);
        Class subclazz = getClass();//得到子类的类型
        Field field = null;
        Field[] fs = getAllFields(this);//获取所有权限水平的字段，包括父类的字段
        // A field named result anywhere in the hierarchy means the subclass maps the whole object;
        // its absence means the payload sits under the result key.
        if (fs != null) {
            for (Field f : fs) {
                if (FIELD_RESULT.equals(f.getName())) {
                    field = f;
                    break;
                }
            }
        }

        JSONObject result = object;
        YmtResponse original;
        if (field != null) {
            original = (YmtResponse) NBSGsonInstrumentation.fromJson(mGson, !(result instanceof JSONObject) ? result.toString() : NBSJSONObjectInstrumentation.toString(result), subclazz);
        } else {
            // Example: {"status":3,"result":{"name":"a"}} parses {"name":"a"} into the subclass,
            // then takes status 3 from the outer object. Without a result object, the outer object
            // itself is parsed.
            result = object.optJSONObject(FIELD_RESULT);
            result = result != null ? result : object;
            original = (YmtResponse) NBSGsonInstrumentation.fromJson(mGson, !(result instanceof JSONObject) ? result.toString() : NBSJSONObjectInstrumentation.toString(result), subclazz);
            original.status = object.optInt(FIELD_STATUS);
        }

        status = original.status;

        //把解析得到的字段的值赋值给基准对象中
        fs = getAllFields(this);
        for (Field f : fs) {
            try {
                if ("toString".equals(f.getName())) {  //子类不能覆盖toString的实现
                    continue;
                }
                f.setAccessible(true);
                // Reading from original and writing to this works because both share the runtime
                // class, so every field listed for this exists on original.
                Object value = f.get(original);
                f.setAccessible(true);
                f.set(this, value);
            } catch (IllegalAccessException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(68898);
    }

    /**
     * 这个方法就是获取一个对象所有的字段，包括其父类，一直到祖宗类
     */
    public static Field[] getAllFields(Object object) {
        AppMethodBeat.i(68899);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 581, new Class[]{Object.class}, Field[].class);
        if (patchProxyResult.isSupported) {
            Field[] result = (Field[]) patchProxyResult.result;
            AppMethodBeat.o(68899);
            return result;
        }
        // Climbs from the runtime class through each superclass until null, collecting declared
        // fields of all access levels, static ones included; subclass fields come first, and a
        // name declared at two levels appears twice.
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        AppMethodBeat.o(68899);
        return fields;
    }
}
