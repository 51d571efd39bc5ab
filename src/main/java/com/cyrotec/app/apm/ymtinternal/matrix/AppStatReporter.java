/*
 * Builds one statistics record as a JSON object and hands it to UpLogManager. Callers chain the
 * setters, each returning the same instance, then call report(). report() requires a non-empty
 * stat id and adds only the values that were set: strings count as set when non-null, numbers when
 * not -1. The JSON text becomes the payload of a LogEntity of kind "stat", which is logged locally
 * and then pushed.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;

/**
 * 数值统计类
 */
@NBSInstrumented
public class AppStatReporter {

    /**
     * statId的意义是用来区分这些数值表达的意思
     */
    String statId;
    JsonObject origin;
    private String stringValue;
    private String stringValue1;
    private String stringValue2;
    private String stringValue3;
    private String stringValue4;
    private String stringValue5;
    long versionCode;
    private long numberValue;
    private long numberValue1;
    private long numberValue2;
    private long numberValue3;
    private long numberValue4;
    private long numberValue5;
    /**
     * Created once in the static block and shared by all instances; it renders both the stat
     * payload and the logged entity.
     */
    static Gson gson;

    static {
        gson = new Gson();
    }

    public AppStatReporter() {
        // Read from the running app through BaseYMTApp on every construction, so an instance can
        // only be built once that app object is available.
        versionCode = Integer.valueOf(BaseYMTApp.getApp().getAppInfo().getVersionCode());

        // -1 is the "not set" marker that report() checks, so a real value of -1 is never written
        // for any number field.
        numberValue = -1;
        numberValue1 = -1;
        numberValue2 = -1;
        numberValue3 = -1;
        numberValue4 = -1;
        numberValue5 = -1;
    }

    public void report() {
        JsonObject jsonObject = new JsonObject();
        // A null or empty stat id makes report() throw IllegalArgumentException before anything is
        // logged or queued.
        if (!TextUtils.isEmpty(statId)) {
            jsonObject.addProperty("stat_id", statId);
        } else
            throw new IllegalArgumentException("stat_id is empty");
        // The origin object is nested as-is under the "origin" key instead of being flattened into
        // the record.
        if (origin != null) {
            jsonObject.add("origin", origin);
        }

        if (stringValue != null) {
            jsonObject.addProperty("string_value", stringValue);
        }
        if (stringValue1 != null) {
            jsonObject.addProperty("string_value1", stringValue1);
        }
        if (stringValue2 != null) {
            jsonObject.addProperty("string_value2", stringValue2);
        }
        if (stringValue3 != null) {
            jsonObject.addProperty("string_value3", stringValue3);
        }
        if (stringValue4 != null) {
            jsonObject.addProperty("string_value4", stringValue4);
        }
        if (stringValue5 != null) {
            jsonObject.addProperty("string_value5", stringValue5);
        }

        // Example: after setNumberValue(0), number_value is written as 0, while an untouched
        // numberValue1 stays -1 and no number_value1 key appears.
        if (numberValue != -1) {
            jsonObject.addProperty("number_value", numberValue);
        }

        if (numberValue1 != -1) {
            jsonObject.addProperty("number_value1", numberValue1);
        }
        if (numberValue2 != -1) {
            jsonObject.addProperty("number_value2", numberValue2);
        }
        if (numberValue3 != -1) {
            jsonObject.addProperty("number_value3", numberValue3);
        }
        if (numberValue4 != -1) {
            jsonObject.addProperty("number_value4", numberValue4);
        }
        if (numberValue5 != -1) {
            jsonObject.addProperty("number_value5", numberValue5);
        }
        // The whole record is turned into JSON text and stored as the entity payload, tagged
        // "stat" and stamped with the current wall-clock time in milliseconds.
        LogEntity logEntity = new LogEntity("stat", gson.toJson(jsonObject), System.currentTimeMillis());
        // The entity is logged in its Gson form under the "matrix logger" tag before it is handed
        // to UpLogManager.
        LogUtil.logPairs("matrix logger", gson.toJson(logEntity));
        UpLogManager.getInstance().pushEntity(logEntity);
    }

    /**
     * Each setter stores its value and returns this so calls can be chained; setting the same
     * value twice keeps only the last one.
     */
    public AppStatReporter setStatId(String statId) {
        this.statId = statId;
        return this;
    }

    public AppStatReporter setOrigin(JsonObject origin) {
        this.origin = origin;
        return this;
    }

    public AppStatReporter setStringValue(String stringValue) {
        this.stringValue = stringValue;
        return this;
    }

    public AppStatReporter setStringValue1(String stringValue1) {
        this.stringValue1 = stringValue1;
        return this;
    }

    public AppStatReporter setStringValue2(String stringValue2) {
        this.stringValue2 = stringValue2;
        return this;
    }

    public AppStatReporter setStringValue3(String stringValue3) {
        this.stringValue3 = stringValue3;
        return this;
    }

    public AppStatReporter setStringValue4(String stringValue4) {
        this.stringValue4 = stringValue4;
        return this;
    }

    public AppStatReporter setStringValue5(String stringValue5) {
        this.stringValue5 = stringValue5;
        return this;
    }

    public AppStatReporter setNumberValue(long numberValue) {
        this.numberValue = numberValue;
        return this;
    }

    public AppStatReporter setNumberValue1(long numberValue1) {
        this.numberValue1 = numberValue1;
        return this;
    }

    public AppStatReporter setNumberValue2(long numberValue2) {
        this.numberValue2 = numberValue2;
        return this;
    }

    public AppStatReporter setNumberValue3(long numberValue3) {
        this.numberValue3 = numberValue3;
        return this;
    }

    public AppStatReporter setNumberValue4(long numberValue4) {
        this.numberValue4 = numberValue4;
        return this;
    }

    public AppStatReporter setNumberValue5(long numberValue5) {
        this.numberValue5 = numberValue5;
        return this;
    }

}
