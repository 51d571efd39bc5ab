/*
 * Turns a Throwable into a JSON crash record and queues it for upload. reportThrowable, or
 * reportException for the exception type, builds a message from toString and a one-line stack
 * trace of the throwable and each cause. uploadCrashEntity then adds current-page, plugin and
 * device details, serializes with Gson, pushes an "appcrash" or "appException" LogEntity to
 * UpLogManager and writes the same JSON to the crash-log file. Every method opens with a Robust
 * PatchProxy check that can replace its body, and pairs AppMethodBeat.i with AppMethodBeat.o on
 * each return path.
 */
package com.cyrotec.app.apm;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.apm.ymtinternal.CrashEntity;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.persistence.FilePersistenceManager;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

/**
 * 上传异常的工具类
 */
@NBSInstrumented
public class UploadExceptionUtils {

    /**
     * Robust patch redirect shared by every method here; when PatchProxy reports a call supported,
     * the patch's result is used and the body below it is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Only TYPE_EXCEPTION is tested in uploadCrashEntity; any other value, this one included, is
     * logged as appcrash.
     */
    public static final int TYPE_CRASH = 1;
    public static final int TYPE_EXCEPTION = 2;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile UploadExceptionUtils instance;

    public static UploadExceptionUtils getInstance() {
        AppMethodBeat.i(68282);
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, redirectTarget, true, 2, new Class[0], UploadExceptionUtils.class);
        if (patch.isSupported) {
            UploadExceptionUtils result = (UploadExceptionUtils) patch.result;
            AppMethodBeat.o(68282);
            return result;
        }
        // The unlocked test avoids synchronizing once the instance exists, and the second test
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (UploadExceptionUtils.class) {
                if (instance == null) {
                    instance = new UploadExceptionUtils();
                }
            }
        }
        AppMethodBeat.o(68282);
        return instance;
    }

    /**
     * 上报异常信息
     */
    public void reportThrowable(Throwable throwable, int type) {
        AppMethodBeat.i(68283);
        if (PatchProxy.proxy(new Object[]{throwable, type}, this, redirectTarget, false, 3, new Class[]{Throwable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68283);
            return;
        }
        String message = "";
        String stackTrace = "";

        // A null throwable is still uploaded, with a fixed message and an empty stack trace,
        // rather than dropped.
        if (throwable == null) {
            message = "throwable is null";
            uploadCrashEntity(message, stackTrace, type);
            AppMethodBeat.o(68283);
            return;
        } else {
            // toString gives the class name followed by the detail message when there is one, e.g.
            // "java.lang.IllegalStateException: closed".
            message = throwable.toString();
        }

        if (throwable != null) {
            // The trace starts empty, so the result holds only this throwable's frames and those
            // of its causes.
            stackTrace = buildStackTraceInfo(throwable, stackTrace);
        } else {
            message += " ; throwable.getCause() is null";
            stackTrace = buildStackTraceInfo(throwable, stackTrace);
            if (TextUtils.isEmpty(stackTrace)) {
                if (throwable.fillInStackTrace() != null) {
                    message += " ; throwable.getStackTrace() is null";
                    stackTrace = buildStackTraceInfo(throwable.fillInStackTrace(), stackTrace);
                } else {
                    message += " ; throwable.fillInStackTrace() is null";
                }
            }
        }

        uploadCrashEntity(message, stackTrace, type);
        AppMethodBeat.o(68283);
    }

    /**
     * 创建堆栈信息
     */
    private String buildStackTraceInfo(Throwable throwable, String stackTrace) {
        AppMethodBeat.i(68284);
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{throwable, stackTrace}, this, redirectTarget, false, 4, new Class[]{Throwable.class, String.class}, String.class);
        if (patch.isSupported) {
            String result = (String) patch.result;
            AppMethodBeat.o(68284);
            return result;
        }
        // Appends this throwable's frames, then, if it has a cause, a "＄causeby:" marker and
        // recurses, so A caused by B yields "A frames＄causeby:B frames" down the whole cause
        // chain.
        stackTrace = stackTrace + formatStackTrace(throwable.getStackTrace());
        if (throwable.getCause() != null) {
            stackTrace = buildStackTraceInfo(throwable.getCause(), stackTrace + "＄causeby:");
        }
        AppMethodBeat.o(68284);
        return stackTrace;
    }

    /**
     * 以异常类型上报
     */
    public void reportException(Throwable throwable) {
        AppMethodBeat.i(68285);
        if (PatchProxy.proxy(new Object[]{throwable}, this, redirectTarget, false, 5, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68285);
            return;
        }
        // Same path as a crash report; only the log tag chosen in uploadCrashEntity differs.
        reportThrowable(throwable, TYPE_EXCEPTION);
        AppMethodBeat.o(68285);
    }

    /**
     * 格式化堆栈信息使其成为一行
     */
    private String formatStackTrace(StackTraceElement[] stackTrace) {
        AppMethodBeat.i(68286);
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{stackTrace}, this, redirectTarget, false, 6, new Class[]{StackTraceElement[].class}, String.class);
        if (patch.isSupported) {
            String result = (String) patch.result;
            AppMethodBeat.o(68286);
            return result;
        }
        // Each frame becomes Class.method(File:line) followed by a full-width ＄, e.g.
        // "com.x.Foo.bar(Foo.java:12)＄"; a null array yields an empty string.
        String stackTraceString = "";
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                stackTraceString += stackTrace[i].getClassName() + "."
                        + stackTrace[i].getMethodName() + "(" + stackTrace[i].getFileName()
                        + ":" + stackTrace[i].getLineNumber() + ")＄";
            }
        }
        AppMethodBeat.o(68286);
        return stackTraceString;
    }

    /**
     * 组装异常信息并上报
     *
     * @param message 异常信息
     * @param stackTrace 堆栈信息
     */
    private void uploadCrashEntity(String message, String stackTrace, int type) {
        AppMethodBeat.i(68287);
        if (PatchProxy.proxy(new Object[]{message, stackTrace, Integer.valueOf(type)}, this, redirectTarget, false, 7, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68287);
            return;
        }

        // Null parts become empty strings so both fields still appear in the JSON, which Gson
        // would otherwise omit.
        if (message == null) {
            message = "";
        }
        if (stackTrace == null) {
            stackTrace = "";
        }

        //上报异常
        CrashEntity crashEntity = new CrashEntity();
        // Fields are filled as written, whatever their names: type gets the flattened stack trace,
        // stackTrace the plugin JSON, extra the device identifier, and processName and appVersion
        // the page names and ids.
        crashEntity.type = stackTrace;
        crashEntity.message = message;
        PageEventActivity pageEventActivity = null;
        // Page details come only from a current activity that is a PageEventActivity; otherwise
        // threadName falls back to the app package and the page fields are empty.
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity != null && activity instanceof PageEventActivity) {
            pageEventActivity = (PageEventActivity) activity;
        }
        // Every ".activity" in the activity's package name is removed, e.g.
        // com.cyrotec.app.order.activity becomes com.cyrotec.app.order.
        crashEntity.threadName = pageEventActivity == null ? BaseYMTApp.getApp().getPackageName() : pageEventActivity.getClass().getPackage().getName().replace(".activity", "");
        crashEntity.stackTrace = getPluginInfoJson();
        crashEntity.extra = BaseYMTApp.getApp().getDeviceInfo().getDeviceIdentifier();
        crashEntity.processName = pageEventActivity == null ? "" : pageEventActivity.getAllPageName();
        crashEntity.appVersion = pageEventActivity == null ? "" : pageEventActivity.getAllPageId();

        Gson gson = new Gson();
        // gson is always a Gson here, so serialization goes through NBSGsonInstrumentation.toJson.
        String str = !(gson instanceof Gson) ? gson.toJson(crashEntity) : NBSGsonInstrumentation.toJson((Gson) gson, crashEntity);
        if (type == TYPE_EXCEPTION) {
            UpLogManager.getInstance().pushEntity(createAppExceptionLog(str));
        } else {
            UpLogManager.getInstance().pushEntity(createAppCrashLog(str));
        }
        //用于crash文件持久化
        FilePersistenceManager.writeCrashLog(str);
        AppMethodBeat.o(68287);
    }

    /**
     * 插件集合信息的JSON
     */
    private String getPluginInfoJson() {
        AppMethodBeat.i(68288);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 8, new Class[0], String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(68288);
            return result;
        }
        Gson gson = new Gson();
        // Serializes whatever PluginManager currently returns as the plugin set, so each crash
        // record carries that set as it stood at report time.
        PluginSetInfo pluginSetInfo = PluginManager.getInstance().getPluginSetInfo();
        String json = !(gson instanceof Gson) ? gson.toJson(pluginSetInfo) : NBSGsonInstrumentation.toJson((Gson) gson, pluginSetInfo);
        AppMethodBeat.o(68288);
        return json;
    }

    private static LogEntity createAppCrashLog(String json) {
        AppMethodBeat.i(68289);
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{json}, null, redirectTarget, true, 9, new Class[]{String.class}, LogEntity.class);
        if (patch.isSupported) {
            LogEntity result = (LogEntity) patch.result;
            AppMethodBeat.o(68289);
            return result;
        }
        // The "appcrash" tag marks the entry for UpLogManager; createAppExceptionLog differs only
        // in using "appException".
        LogEntity entity = new LogEntity("appcrash", json);
        AppMethodBeat.o(68289);
        return entity;
    }

    private static LogEntity createAppExceptionLog(String json) {
        AppMethodBeat.i(68290);
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{json}, null, redirectTarget, true, 10, new Class[]{String.class}, LogEntity.class);
        if (patch.isSupported) {
            LogEntity result = (LogEntity) patch.result;
            AppMethodBeat.o(68290);
            return result;
        }
        LogEntity entity = new LogEntity("appException", json);
        AppMethodBeat.o(68290);
        return entity;
    }
}
