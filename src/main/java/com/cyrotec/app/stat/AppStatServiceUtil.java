/*
 * Builds JSON log records for in-app events and timing stats, and queues each one on the
 * UpLogManager singleton. Events go from trackEventWithParams through sendEventLog to
 * buildEventEntity, which builds a JSON string by hand and tags it "app_stat". Timings go from
 * trackStat or trackStatWithExtra through a save method that drops empty event IDs, then to a
 * builder that serializes an AppStatEntity with Gson under the tag "stat". Every method first asks
 * PatchProxy whether the call is handled elsewhere and returns at once if so. The only shared
 * state is the parameter-name whitelist filled in the static block.
 */
package com.cyrotec.app.stat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.stat.ymtinternal.entity.AppStatEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * APP统计数据收集与上传(不含友盟)
 */
@NBSInstrumented
public class AppStatServiceUtil {

    /**
     * Passed to PatchProxy.proxy at the start of every method here; when the result reports
     * isSupported, the method skips its own body, and a builder returns proxy.result instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * This is the only name accepted by the debug-build check in trackEventWithParams; callers
     * pass it as the key half of a key/value pair.
     */
    public static final String pageParamName = "page";

    /**
     * Checked only when isDebug() is true, so release builds accept any parameter name.
     */
    private static ArrayList<String> validParamNames;

    static {
        validParamNames = new ArrayList<>();
        validParamNames.add(pageParamName);     //事件所在的页面名
    }

    /**
     * 事件或统计(带参数)
     * @param eventId 事件ID
     * @param duration 事件或统计的值
     * @param count 事件或统计的次数
     * @param paramKVArray 参数的名字和值
     */
    public static void trackEventWithParams(String eventId, long duration, int count, String... paramKVArray) {
        if (PatchProxy.proxy(new Object[]{eventId, duration, count, paramKVArray}, null, patchRedirect, true, 2361, new Class[]{String.class, Long.TYPE, Integer.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        int len = paramKVArray.length;
        if (len > 0) {
            // An odd length leaves a key without a value. Debug builds throw here; release builds
            // fall through and send nothing at all for this event.
            if (len % 2 == 1) {
                //判断length是否为单数 | 保证页面name, value必须成对出现
                if (BaseYMTApp.getApp().isDebug()) {
                    throw new IllegalArgumentException("参数名与参数值必须成对出现!");
                }
            } else {
                HashMap<String, String> params = new HashMap<>();

                // Example: ("page", "home") runs the loop once with i = 0 and yields {page=home}.
                // Because the length is known to be even here, i + 1 is always in range.
                for (int i = 0; i < paramKVArray.length; i += 2) {
                    if (BaseYMTApp.getApp().isDebug()) {
                        //验证参数名是否合法
                        if (!validParamNames.contains(paramKVArray[i])) {
                            throw new IllegalArgumentException(paramKVArray[i] + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名。如需添加，请先与后端确认。");
                        }
                    }
                    // A repeated key keeps the later value, since HashMap.put overwrites.
                    params.put(paramKVArray[i], paramKVArray[i + 1]);
                }
                sendEventLog(eventId, params, duration, count);
            }
        } else {
            // With no pairs, the null map makes buildEventEntity emit only event_id, duration and
            // count.
            sendEventLog(eventId, null, duration, count);
        }
    }
    /**
     * 发送事件日志
     */
    private static void sendEventLog(String eventId, HashMap<String, String> params, long duration, int
            count) {
        if (PatchProxy.proxy(new Object[]{eventId, params, duration, new Integer(count)}, null, patchRedirect, true, 2362, new Class[]{String.class, HashMap.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The entity gets its timestamp when it is built here, before it is handed to the upload
        // queue.
        UpLogManager.getInstance().pushEntity(buildEventEntity(eventId, params, duration, count));
    }

    public static void trackStat(String eventId, String value, long duration) {
        if (PatchProxy.proxy(new Object[]{eventId, value, new Long(duration)}, null, patchRedirect, true, 2363, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Adds nothing beyond the patch check; the filtering happens in saveStat.
        saveStat(eventId, value, duration);
    }


    private static void saveStat(String eventId, String value, long duration) {
        if (PatchProxy.proxy(new Object[]{eventId, value, new Long(duration)}, null, patchRedirect, true, 2364, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A stat without an event ID is dropped without any report, and a null value is replaced
        // by an empty string before serialization.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        UpLogManager.getInstance().pushEntity(buildStatEntity(eventId, value, duration));

    }

    private static LogEntity buildEventEntity(String eventId, HashMap<String, String> params, long duration, int count) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventId, params, new Long(duration), new Integer(count)}, null, patchRedirect, true, 2365, new Class[]{String.class, HashMap.class, Long.TYPE, Integer.TYPE}, LogEntity.class);
        if (proxy.isSupported) {
            return (LogEntity) proxy.result;
        }
        // Each entry becomes ,"key":"value", so it can be appended straight after the count field.
        // An empty or null map leaves paramBuf null and adds nothing. Keys come out in HashMap
        // iteration order.
        StringBuffer paramBuf = null;
        if (params != null && params.size() > 0) {
            paramBuf = new StringBuffer();
            for (String key : params.keySet()) {
                paramBuf.append(",\"");
                paramBuf.append(key);
                paramBuf.append("\":\"");
                paramBuf.append(params.get(key));
                paramBuf.append("\"");
            }
        }

        // Example: eventId "e", duration 5, count 1 and {page=home} give {"event_id":"e",
        // "duration":5, "count":1,"page":"home"}.
        return new LogEntity("app_stat", "{\"event_id\":\"" + eventId + "\"" + ", \"duration\":" + duration + ", \"count\":" + count +
                (paramBuf != null ? paramBuf.toString() : "") + "}",
                System.currentTimeMillis());
    }


    private static LogEntity buildStatEntity(String eventId, String value, long duration) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventId, value, new Long(duration)}, null, patchRedirect, true, 2366, new Class[]{String.class, String.class, Long.TYPE}, LogEntity.class);
        if (proxy.isSupported) {
            return (LogEntity) proxy.result;
        }
        try{
            // The fourth argument is the extra field, empty here; buildStatEntityWithExtra passes
            // the caller's value instead.
            AppStatEntity data = new AppStatEntity(eventId, value, duration, "");

            Gson gson = new Gson();
            // Serialized through NBSGsonInstrumentation with a new Gson on every call. The "stat"
            // tag keeps these records apart from the "app_stat" event records.
            return new LogEntity("stat", NBSGsonInstrumentation.toJson(gson,data),
                    System.currentTimeMillis());
        }catch (Exception e){
            // Any exception while building or serializing is logged locally and turns into a null
            // return; it is not thrown to the caller.
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 带新增参数extra的性能统计
     */
    public static void trackStatWithExtra(String eventId, String value, long duration, String extra) {
        if (PatchProxy.proxy(new Object[]{eventId, value, new Long(duration), extra}, null, patchRedirect, true, 2367, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        saveStatWithExtra(eventId, value, duration, extra);
    }

    private static void saveStatWithExtra(String eventId, String value, long duration,String extra) {
        if (PatchProxy.proxy(new Object[]{eventId, value, new Long(duration), extra}, null, patchRedirect, true, 2368, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same filtering as saveStat, but extra is passed on unchanged, even when null.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        UpLogManager.getInstance().pushEntity(buildStatEntityWithExtra(eventId, value, duration, extra));
    }

    /**
     * Unlike buildStatEntity, this builder is public and does not check eventId or value itself;
     * those checks live in saveStatWithExtra.
     */
    public static LogEntity buildStatEntityWithExtra(String eventId, String value, long duration, String extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventId, value, new Long(duration), extra}, null, patchRedirect, true, 2369, new Class[]{String.class, String.class, Long.TYPE, String.class}, LogEntity.class);
        if (proxy.isSupported) {
            return (LogEntity) proxy.result;
        }
        try{
            AppStatEntity data = new AppStatEntity(eventId, value, duration, extra);

            Gson gson = new Gson();
            return new LogEntity("stat", NBSGsonInstrumentation.toJson(gson,data),
                    System.currentTimeMillis());
        }catch (Exception e){
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        }
    }
}
