/*
 * Receives Matrix issue reports, logs each one in full as JSON, and turns four kinds of issue into
 * AppStatReporter events. onReportIssue first lets the parent listener handle the issue. It then
 * builds a Gson that drops any field named plugin and serializes JSONObject and JSONArray values
 * through their registered adapters. The issue tag selects which content keys are copied into the
 * reporter's string and number slots, and missing or empty values leave a slot unset. Each method
 * is wrapped by a Robust PatchProxy check and by AppMethodBeat entry and exit marks with matching
 * ids.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PluginListener extends DefaultPluginListener {
    /**
     * Robust hook field passed to every PatchProxy.proxy call here, including the one inside the
     * anonymous exclusion strategy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hands the context straight to DefaultPluginListener; no other state is kept.
     */
    public PluginListener(Context context) {
        super(context);
    }

    @Override
    public void onReportIssue(Issue issue) {
        AppMethodBeat.i(68324);
        // When a Robust patch reports the call as supported, the patch has handled it and the
        // whole body, including the parent call, is skipped; the exit mark is still written so
        // entry and exit stay paired.
        if (PatchProxy.proxy(new Object[]{issue}, this, changeQuickRedirect, false, 34, new Class[]{Issue.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68324);
            return;
        }
        super.onReportIssue(issue);
        // A fresh Gson is built for every issue, and its exclusion strategy is applied to every
        // class it serializes, not only to Issue.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    // Leaves the "plugin" field out of the logged JSON
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        AppMethodBeat.i(68325);
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 35, new Class[]{FieldAttributes.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            boolean patched = (Boolean) result.result;
                            AppMethodBeat.o(68325);
                            return patched;
                        }
                        // Matching is by field name only, so a field called plugin in any nested
                        // object is dropped as well.
                        boolean skip = f.getName().equals("plugin");
                        AppMethodBeat.o(68325);
                        return skip;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole type is excluded; filtering happens per field.
                        return false;
                    }
                })
                .registerTypeAdapter(JSONObject.class, JSONObjectAdapter.INSTANCE)
                .registerTypeAdapter(JSONArray.class, JSONArrayAdapter.INSTANCE)
                .create();
        MatrixLog.e("devtrace", !(gson instanceof Gson) ? gson.toJson(issue) : NBSGsonInstrumentation.toJson((Gson) gson, issue));
        // Tags other than the four cases below are only logged, never reported.
        switch (issue.getTag()) {
            case "Trace_EvilMethod":
                JSONObject content = issue.getContent();
                // optString yields an empty string and optLong yields 0 for an absent key, so a
                // missing value fails the checks below and its slot stays unset; for example, no
                // cost key gives 0 and setNumberValue is not called.
                String stackKey = content.optString("stackKey");
                String machine = content.optString("machine");
                String detail = content.optString("detail");
                long cost = content.optLong("cost");
                long subType = content.optLong("subType");
                // Each reporter carries the issue tag as its stat id and the whole issue,
                // converted by MatrixUtil.toJsonObject, as its origin, whichever slots are filled
                // below.
                AppStatReporter appStatReporter = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.toJsonObject(issue));
                if (!TextUtils.isEmpty(stackKey)) {
                    appStatReporter.setStringValue(stackKey);
                }
                if (!TextUtils.isEmpty(machine)) {
                    appStatReporter.setStringValue1(machine);
                }
                if (!TextUtils.isEmpty(detail)) {
                    appStatReporter.setStringValue2(detail);
                }
                if (cost > 0) {
                    appStatReporter.setNumberValue(cost);
                }
                if (subType > 0) {
                    appStatReporter.setNumberValue1(subType);
                }
                appStatReporter.report();
                break;
            case "Trace_FPS":
                JSONObject contentFPS = issue.getContent();
                String scene = contentFPS.optString("scene");
                String machineFps = contentFPS.optString("machine");
                // optDouble returns NaN when fps is absent, and NaN > 0 is false, so no number is
                // set in that case.
                double fps = contentFPS.optDouble("fps");
                AppStatReporter appStatReporter2 = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.toJsonObject(issue));
                if (!TextUtils.isEmpty(scene)) {
                    appStatReporter2.setStringValue(scene);
                }
                if (!TextUtils.isEmpty(machineFps)) {
                    appStatReporter2.setStringValue1(machineFps);
                }
                if (fps > 0) {
                    // The cast drops the fraction rather than rounding: 58.9 becomes 58.
                    appStatReporter2.setNumberValue((long) fps);
                }
                appStatReporter2.report();
                break;
            case "SQLiteLint":
                JSONObject contentSql = issue.getContent();
                String sqlId = contentSql.optString("id");
                String dbPath = contentSql.optString("dbPath");
                String table = contentSql.optString("table");
                String sql = contentSql.optString("sql");
                String machineSql = contentSql.optString("machine");
                // The boolean is mapped to 1 or 0 so it fits a number slot; because only positive
                // values are set, a false or absent flag leaves the slot empty.
                long isInMainThread = contentSql.optBoolean("isInMainThread") ? 1 : 0;
                long sqlTimeCost = contentSql.optLong("sqlTimeCost");
                long sqlType = contentSql.optLong("type");
                AppStatReporter appStatReporter3 = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.toJsonObject(issue));
                if (!TextUtils.isEmpty(sqlId)) {
                    appStatReporter3.setStringValue(sqlId);
                }
                if (!TextUtils.isEmpty(dbPath)) {
                    appStatReporter3.setStringValue1(dbPath);
                }
                if (!TextUtils.isEmpty(table)) {
                    appStatReporter3.setStringValue2(table);
                }
                if (!TextUtils.isEmpty(sql)) {
                    appStatReporter3.setStringValue3(sql);
                }
                if (!TextUtils.isEmpty(machineSql)) {
                    appStatReporter3.setStringValue4(machineSql);
                }
                if (isInMainThread > 0) {
                    appStatReporter3.setNumberValue(isInMainThread);
                }
                if (sqlTimeCost > 0) {
                    appStatReporter3.setNumberValue1(sqlTimeCost);
                }
                if (sqlType > 0) {
                    appStatReporter3.setNumberValue2(sqlType);
                }
                appStatReporter3.report();
                break;
            case "io":
                JSONObject contentIO = issue.getContent();
                String pathIO = contentIO.optString("path");
                String threadIO = contentIO.optString("thread");
                long costIO = contentIO.optLong("cost");
                long opTypeIO = contentIO.optLong("opType");
                long opSizeIO = contentIO.optLong("opSize");
                long typeIO = contentIO.optLong("type");
                long sizeIO = contentIO.optLong("size");
                long opIO = contentIO.optLong("op");
                AppStatReporter appStatReporter4 = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.toJsonObject(issue));
                // Here the numeric slots are filled first, and only path and thread go into string
                // slots; zero or negative values are not set.
                if (costIO > 0) {
                    appStatReporter4.setNumberValue(costIO);
                }
                if (opTypeIO > 0) {
                    appStatReporter4.setNumberValue1(opTypeIO);
                }
                if (opSizeIO > 0) {
                    appStatReporter4.setNumberValue2(opSizeIO);
                }
                if (typeIO > 0) {
                    appStatReporter4.setNumberValue3(typeIO);
                }
                if (sizeIO > 0) {
                    appStatReporter4.setNumberValue4(sizeIO);
                }
                if (opIO > 0) {
                    appStatReporter4.setNumberValue5(opIO);
                }
                if (!TextUtils.isEmpty(pathIO)) {
                    appStatReporter4.setStringValue(pathIO);
                }
                if (!TextUtils.isEmpty(threadIO)) {
                    appStatReporter4.setStringValue1(threadIO);
                }
                // An io issue whose type equals 4 is built but not sent; every other type,
                // including a missing one read as 0, is reported.
                if (typeIO != 4) {
                    appStatReporter4.report();
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(68324);
    }
}
