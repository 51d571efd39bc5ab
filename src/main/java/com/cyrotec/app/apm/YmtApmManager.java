/*
 * Starts the app's monitoring stack in a fixed order from one static entry point: a crash handler
 * on the calling thread, Bugly crash reporting, the NBS agent and the Matrix performance plugins.
 * Bugly and NBS tag their reports with the same user and build values from BaseYMTApp, plus the
 * plugin set version from PluginManager. Bugly's crash callback sends every crash to
 * AppStatServiceUtil under a stat id for its type and attaches the current page name. Matrix
 * plugins are switched by boolean preferences that default to true. A reflective step for dev and
 * test builds runs whether or not Matrix starts.
 */
package com.cyrotec.app.apm;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.iocanary.IOCanaryPlugin;
import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.sqlitelint.SQLiteLint;
import com.tencent.sqlitelint.SQLiteLintPlugin;
import com.tencent.sqlitelint.config.SQLiteLintConfig;
import com.cyrotec.app.apm.ymtinternal.matrix.AppStatReporter;
import com.cyrotec.app.apm.ymtinternal.matrix.DynamicConfigImpl;
import com.cyrotec.app.apm.ymtinternal.matrix.PackageUtil;
import com.cyrotec.app.apm.ymtinternal.matrix.PluginListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.stat.AppStatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统一初始化主线程Crash处理、Bugly、NBS和Matrix监控
 */
public class YmtApmManager {


    /**
     * 初始化
     *
     * @param nbsLicenseKey NBS的License Key
     * @param buglyKey      Bugly的App Id
     */
    public static void initMonitoring(String nbsLicenseKey, String buglyKey) {
        // The handler goes on before Bugly and NBS. A handler set on the thread itself is used
        // ahead of Thread's default handler, so uncaught exceptions on this thread reach
        // MainCrashHandler.
        installCrashHandler();//主线程Crash异常
        initBugly(buglyKey);
        startNbsAgent(nbsLicenseKey);
        initMatrix();

    }

    /*
     * 当前线程的Crash处理
     */
    private static void installCrashHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(new MainCrashHandler());
    }


    private static void startNbsAgent(String licenseKey) {
        // Version name of the loaded plugin set, sent under the "plugin" key to match the Bugly
        // user data.
        String tinkerId = PluginManager.getInstance().getPluginSetInfo().versionName;
        NBSAppAgent.setLicenseKey(licenseKey).withLocationServiceEnabled(true).withCrashReportEnabled(false).start(BaseYMTApp.getApp());//禁用NBS的Crash处理
        NBSAppAgent.setUserCrashMessage("customer_id", BaseYMTApp.getApp().getUserInfo().getStringCustomerId());
        NBSAppAgent.setUserCrashMessage("app_uid", BaseYMTApp.getApp().getUserInfo().getUserId());
        // Concatenating with "" passes the build as a string.
        NBSAppAgent.setUserCrashMessage("build", "" + BaseYMTApp.getApp().getAppInfo().getBuild());
        NBSAppAgent.setUserCrashMessage("plugin", tinkerId);
        NBSAppAgent.setUserCrashMessage("version", BaseYMTApp.getApp().getAppInfo().getVersion());
        NBSAppAgent.setUserIdentifier(BaseYMTApp.getApp().getUserInfo().getUserId());
    }

    private static void initBugly(String buglyKey) {
        // The strategy must be fully configured before initCrashReport consumes it below.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseYMTApp.getApp());
        strategy.setAppChannel(BaseYMTApp
                .getApp().getUserInfo().getChannel());
        // Upload is enabled only in the main process; in any other process the flag is false.
        strategy.setUploadProcess(BaseYMTApp.getApp().getProcessInfo().isMainProcess());
        String tinkerId = PluginManager.getInstance().getPluginSetInfo().versionName;
        String versionName = null;
        try {
            versionName = BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), 0).versionName + "." + tinkerId;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e);//捕获一下，不影响主的入函数调用
        }
        // If the package lookup failed, versionName is still null here and that null is handed to
        // Bugly.
        strategy.setAppVersion(versionName);
        strategy.setEnableNativeCrashMonitor(true);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Each Bugly crash type code from 0 to 7 maps to its own stat id, labelled with
                // the error type; any other code tracks nothing.
                switch (crashType) {
                    case 0:
                        AppStatServiceUtil.trackStat("bugly_crash_java", errorType, 0L);
                        // Only Java crashes whose type is exactly NullPointerException also build
                        // an "npe" stat, with the stack in its origin JSON.
                        if (null != errorType && errorType.equals("java.lang.NullPointerException")) {
                            AppStatReporter statReporter = new AppStatReporter().setStatId("npe");
                            if (errorStack != null && errorStack.length() > 0) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("stack", errorStack);
                                statReporter.setOrigin(jsonObject);
                            }
                            // The npe stat is reported only when the message is non-empty;
                            // otherwise the reporter, stack included, is dropped.
                            if (errorMessage != null && errorMessage.length() > 0) {
                                statReporter.setStringValue(errorMessage);
                                statReporter.report();
                            }

                        }
                        break;
                    case 1:
                        AppStatServiceUtil.trackStat("bugly_exception_catch", errorType, 0L);
                        break;
                    case 2:
                        AppStatServiceUtil.trackStat("bugly_crash_native", errorType, 0L);
                        break;
                    case 3:
                        AppStatServiceUtil.trackStat("bugly_exception_u3d", errorType, 0L);
                        break;
                    case 4:
                        AppStatServiceUtil.trackStat("bugly_anr", errorType, 0L);
                        break;
                    case 5:
                        AppStatServiceUtil.trackStat("bugly_exception_js", errorType, 0L);
                        break;
                    case 6:
                        AppStatServiceUtil.trackStat("bugly_exception_lua", errorType, 0L);
                    break;
                    case 7:
                        AppStatServiceUtil.trackStat("bugly_exception_block", errorType, 0L);
                        break;
                }
                // Bugly attaches the returned map to the crash report. If reading the page name
                // throws, an empty map is still returned, so the callback does not throw.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                try {
                    String pageName = BaseYMTApp.getApp().getCurrentPageName();
                    map.put("page_name", pageName);
                } catch (Throwable e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                return map;
            }
        });
        // Debug mode follows the app's isDebug flag; user id and user data are set only after this
        // init call.
        CrashReport.initCrashReport(BaseYMTApp.getApp(), buglyKey, BaseYMTApp.getApp().isDebug(), strategy);
        CrashReport.setUserId(BaseYMTApp.getApp().getUserInfo().getUserId());
        CrashReport.putUserData(BaseYMTApp.getApp(), "app_uid", BaseYMTApp.getApp().getUserInfo().getUserId());
        CrashReport.putUserData(BaseYMTApp.getApp(), "customer_id", BaseYMTApp.getApp().getUserInfo().getStringCustomerId());
        CrashReport.putUserData(BaseYMTApp.getApp(), "version", BaseYMTApp.getApp().getAppInfo().getVersion());
        CrashReport.putUserData(BaseYMTApp.getApp(), "build", "" + BaseYMTApp.getApp().getAppInfo().getBuild());
        CrashReport.putUserData(BaseYMTApp.getApp(), "plugin", tinkerId);
    }

    private static SQLiteLintConfig createSqliteLintConfig() {
        SQLiteLintConfig config = null;
        try {
            config = new SQLiteLintConfig(SQLiteLint.SqlExecutionCallbackMode.CUSTOM_NOTIFY);
        } catch (Throwable tr) {
            LocalLog.log(tr);
            config = new SQLiteLintConfig(SQLiteLint.SqlExecutionCallbackMode.CUSTOM_NOTIFY);
        }
        return config;
    }

    private static void initMatrix() {
        SharedPreferences prefs = BaseAppPreferences.getInstance().sharedPreferences;
        // Each switch falls back to true when its key is absent, so without stored values every
        // Matrix feature runs.
        boolean init = prefs.getBoolean("matrix_trigger_init", true);
        boolean evilMethod = prefs.getBoolean("matrix_trigger_evilMethod", true);
        boolean io = prefs.getBoolean("matrix_trigger_io", true);
        boolean sqliteLint = prefs.getBoolean("matrix_trigger_sqlite", true);

        // The trace, io and sqlite flags decide which plugins start; evilMethod and anr only shape
        // TraceConfig.
        boolean trace = prefs.getBoolean("matrix_trigger_trace", true);
        boolean anr = prefs.getBoolean("matrix_trigger_anr", true);
        //默认true
        LogUtil.logPairs("read init", init, "evilMethod", evilMethod, "io", io, "sqlite", sqliteLint);
        // With init false, no plugin is built or started, but the hidden API step at the end still
        // runs.
        if (init) {
            //init
            DynamicConfigImpl dynamicConfig = new DynamicConfigImpl();

            MatrixLog.i("apmdev", "MatrixApplication.onCreate");
            Matrix.Builder builder = new Matrix.Builder(BaseYMTApp.getApp());
            builder.patchListener(new PluginListener(BaseYMTApp.getApp()));

            // trace
            TraceConfig traceConfig = new TraceConfig.Builder()
                    .dynamicConfig(dynamicConfig)
                    .enableFPS(PackageUtil.isDevOrTestRelease())
                    .enableEvilMethodTrace(evilMethod)
                    .enableAnrTrace(anr)
                    .enableStartup(false)
                    .isDevEnv(PackageUtil.isDevRelease())
                    .isDebug(PackageUtil.isDevRelease())
                    .build();
            LogUtil.logPairs("packageutil", PackageUtil.isDevOrTestRelease(),"dev", PackageUtil.isDevRelease());
            // FPS tracing is on only for dev or test packages, and dev and debug modes only for
            // dev packages; startup tracing is always off.
            TracePlugin tracePlugin = new TracePlugin(traceConfig);
            builder.plugin(tracePlugin);

            // io
            IOCanaryPlugin ioCanaryPlugin = new IOCanaryPlugin(new IOConfig.Builder()
                    .dynamicConfig(dynamicConfig)
                    .build());
            // All three plugins are registered with the builder whatever their start switches say.
            builder.plugin(ioCanaryPlugin);

            SQLiteLintConfig sqLiteLintConfig = createSqliteLintConfig();
            SQLiteLintPlugin sqLiteLintPlugin = new SQLiteLintPlugin(sqLiteLintConfig);
            builder.plugin(sqLiteLintPlugin);

            // Matrix is initialised with every registered plugin before any start call, so a
            // plugin switched off stays registered but is not started.
            Matrix.init(builder.build());

            if (trace)
                tracePlugin.start();

            if (io)
                ioCanaryPlugin.start();

            if (sqliteLint)
                sqLiteLintPlugin.start();

            MatrixLog.i("apmdev", "end:%s", System.currentTimeMillis());
        }
        disableHiddenApiWarning();
    }

    /**
     * 在Android P及以上关闭隐藏API的警告提示
     */
    @SuppressLint("PrivateApi")
    private static void disableHiddenApiWarning() {
        // Both conditions must hold: a dev or test package, and API level 28 (Android P) or later.
        if (PackageUtil.isDevOrTestRelease() && Build.VERSION.SDK_INT >= 28) {
            try {
                // Makes the hidden PackageParser$Package constructor accessible. It has its own
                // try, so a failure here does not skip the ActivityThread step below.
                Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class).setAccessible(true);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            try {
                // The current ActivityThread comes from its static currentActivityThread method,
                // invoked with a null receiver.
                Class clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Setting mHiddenApiWarningShown to true on this process's ActivityThread marks
                // the hidden API warning as already shown.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

}
