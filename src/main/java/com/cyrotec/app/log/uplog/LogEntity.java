/*
 * Holds one log event for upload (action code, payload, timestamp, app version, customer id and
 * description) and converts it to and from JSON through Gson. Each constructor reads the version
 * from the running app, and they differ in which other fields they fill. UpLogManager turns these
 * objects into Gson strings and pushes them to its reporter.
 */
package com.cyrotec.app.log.uplog;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传日志
 */
@NBSInstrumented
public class LogEntity implements IAPIObject, Serializable {

    /**
     * Static, so Gson leaves it out of the JSON by default; it is passed to both PatchProxy checks
     * in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 3563081795268428628L;

    private String action;//动作代码
    private String payload;//动作代码之外，事件结果的内容
    private long time;//发生时间 时间戳
    private String version;//app版本号
    private String customer_id;//登录uid  string格式
    private String desc;//日志描述

    /**
     * Keeps the caller's timestamp and description but leaves customer_id null, and Gson's default
     * null skipping then omits that key from the JSON.
     */
    public LogEntity(String action, String desc, String payload, long time) {
        AppMethodBeat.i(69311);
        this.action = action;
        this.desc = desc;
        this.payload = payload;
        this.time = time;
        // Every constructor needs BaseYMTApp.getApp() to be ready at construction time, since each
        // one reads the version from it.
        this.version = BaseYMTApp.getApp().getAppInfo().getVersion();
        AppMethodBeat.o(69311);
    }

    /**
     * Stamps the entry with the current wall-clock time in milliseconds, while desc and
     * customer_id stay null.
     */
    public LogEntity(String action, String payload) {
        AppMethodBeat.i(69312);
        this.action = action;
        this.payload = payload;
        this.time = System.currentTimeMillis();
        this.version = BaseYMTApp.getApp().getAppInfo().getVersion();
        AppMethodBeat.o(69312);
    }


    /**
     * The only constructor that records the logged-in customer id, read as a string from the app's
     * user info; desc stays null.
     */
    public LogEntity(String action, String payload, long time) {
        AppMethodBeat.i(69313);
        this.action = action;
        this.customer_id = BaseYMTApp.getApp().getUserInfo().getStringCustomerId();
        this.version = BaseYMTApp.getApp().getAppInfo().getVersion();
        this.payload = payload;
        this.time = time;
        AppMethodBeat.o(69313);
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
        AppMethodBeat.i(69314);
        // When the patch proxy reports the call as supported it has already handled it, so the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 956, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69314);
            return;
        }
        Gson gson = new Gson();
        // Round-trips through a string: the org.json object is printed, then Gson parses it into a
        // temporary LogEntity by matching keys to field names such as customer_id.
        String json = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
        LogEntity newLogEntity = (LogEntity) (!(gson instanceof Gson) ? gson.fromJson(json, LogEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson, json, LogEntity.class));
        // Every field is overwritten, so a key missing from the input resets its field to null, or
        // to 0 for time.
        action = newLogEntity.action;
        customer_id = newLogEntity.customer_id;
        version = newLogEntity.version;
        payload = newLogEntity.payload;
        time = newLogEntity.time;
        desc = newLogEntity.desc;
        AppMethodBeat.o(69314);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        AppMethodBeat.i(69315);
        // A supported proxy result replaces the normal serialization and is returned as is.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            JSONObject jSONObject = (JSONObject) proxyResult.result;
            AppMethodBeat.o(69315);
            return jSONObject;
        }
        Gson gson = new Gson();
        // Gson writes the non-static, non-null fields to a JSON string, which is parsed back into
        // an org.json object.
        JSONObject toReturn = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson((Gson) gson, this));
        AppMethodBeat.o(69315);
        return toReturn;
    }

}
