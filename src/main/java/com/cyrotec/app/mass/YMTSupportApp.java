/*
 * Android Application base class that runs startup in stages and tracks app-wide state for plugins
 * and API calls. attachBaseContext publishes the static instance, starts timers and sets up the
 * plugin framework and a patch. onCreate runs setup that needs no permission and then, guarded by
 * a flag, setup that needs permission. A third once-only stage runs 200 ms after the main activity
 * gains focus. NotificationCenter events reach onEvent, which drives the background, foreground
 * and session-key handlers. The tracked current activity supplies page names for
 * getExtraParameters and decides whether returning from background relaunches the splash screen.
 */
package com.cyrotec.app.mass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.core.app.ActivityCompat;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.hotfix.YmtPatchManager;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.dynamicload.pluginConnector.PluginApp;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.location.YmtLocationManager;
import com.cyrotec.app.log.YmtLoggerManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.activity.BaseSplashActivity;
import com.cyrotec.app.mass.manager.CommonUIManager;
import com.cyrotec.app.mass.manager.DeviceInfoManager;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.mass.ymtinternal.interfaces.PluginLogger;
import com.cyrotec.app.mass.ymtinternal.interfaces.YMTAPILogger;
import com.cyrotec.app.mass.ymtinternal.launcher.YmtTaskReport;
import com.cyrotec.app.mass.ymtinternal.manager.ShumeiManager;
import com.cyrotec.app.mass.ymtinternal.tasks.DebugScopeTask;
import com.cyrotec.app.mass.ymtinternal.tasks.StrictModeTask;
import com.cyrotec.app.mass.ymtinternal.tasks.YmtApmTask;
import com.cyrotec.app.mass.ymtinternal.tasks.YmtPayTask;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.persistence.PersistenceManager;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;
import com.cyrotec.app.util.AppActivityManager;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.lib.launcher.YmtTaskDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class YMTSupportApp extends BaseYMTApp implements PluginEventListener, IAPICallback {

    /**
     * Written only by setCurrentActivity, which ignores null, so this class never clears it back
     * to null; every page getter below reads it.
     */
    private Activity currentActivity;

    public static final String EVENT_ACTIVITY_CHANGE = "event_activity_change";
    /**
     * Once-only flags for the two guarded init stages; each is read and set inside a synchronized
     * method, and each is set only after that stage's last step.
     */
    private boolean appAfterPermissionInitialized = false;
    private boolean mainActivityResumeInitialized = false;
    /**
     * Set by the background event and cleared by the foreground event, so handleBackToForeground
     * runs only after a real trip to the background and not on the first foreground event after
     * launch.
     */
    private boolean appInBackground = false;//是否标记app在后台
    public Intent intent;

    /**
     * Assigned first thing in attachBaseContext, so getApp returns null before that callback.
     */
    public static YMTSupportApp ymtApp;

    public static YMTSupportApp getApp() {
        return ymtApp;
    }

    /**
     * Set to true when showSplashOnForeground relaunches the launch activity; nothing in this
     * class sets it back to false.
     */
    public boolean from_restart = false;

    /**
     * Holds a single listener; a new one replaces the old, and null turns the callback off.
     */
    private IOnActivityChangedListener activityChangedListener;

    /**
     * Set by onAppOnCreate for any plugin name, not only the main plugin.
     */
    private boolean pluginReady;

    /**
     * The static instance is set before super.attachBaseContext so code reached from there and
     * from the plugin manager can already use getApp. The cold_start and before_permission timers
     * begin here and are not ended in this class.
     */
    @Override
    public void attachBaseContext(Context base) {
        ymtApp = this;

        TimeUtils.beginTiming("cold_start");
        //冷启动的时间
        TimeUtils.beginTiming("before_permission");
        super.attachBaseContext(base);
        PluginManager.getInstance().init();//初始化插件
        // The hot patch lives in the plugin directory, so it is applied once the plugin framework is set up.
        YmtPatchManager.applyPatchIfNeeded();
        // Runs after the base context is attached.
        getProcessInfo().onProcessStart();
        Log.i("ymt_app"," attachBaseContext");
    }

    @Override
    public void onCreate() {
        TimeUtils.beginTiming("app_onCreate");
        super.onCreate();

        initAppBeforePermissionGranted();
        //检测权限 是否同意
        if (!getProcessInfo().isMainProcess() || (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            initAppAfterPermissionGranted();
        }
        // When the post-permission stage runs above, its time is included in the app_onCreate
        // duration.
        TimeUtils.recordDuration("app_onCreate");
        Log.i("ymt_app"," onCreate");
    }


    /**
     * 在权限申请之前需要初始化的
     */
    private void initAppBeforePermissionGranted() {
        // Registers the activity lifecycle callbacks before the observer below subscribes to the
        // background and foreground event names.
        Log.i("ymt_app"," initAppBeforePermissionGranted");
        YMTPermissionHelper.getInstance().setContext(getApp());

        AppActivityManager.getInstance().registerActivityCallbacks();

        fixWatchdogCrash();

        // Only these four event names are forwarded to onEvent; its args are passed through but
        // onEvent does not read them.
        NotificationCenter.getInstance().addObserver(new INotificationObserver() {
            @Override
            public void onNotification(String eventName, HashMap args) {
                onEvent(eventName, args);
            }
        }, "AppActivityManagerAppBackgroundedEvent", "AppActivityManagerAppForegroundedEvent", "event_session_key_ready", "event_session_key_update");

        // Weex and the AGConnect configuration are set up in every process, whether or not
        // permissions are granted.
        initWeex();
        initAgConnect(this);
    }


    /**
     * 在权限取得后进行的初始化
     */
    public synchronized void initAppAfterPermissionGranted() {
        // The synchronized method plus the flag make repeat calls return early. The flag is set
        // only at the end, so if a step throws, a later call runs every step again from the start.
        if (appAfterPermissionInitialized) {
            return;
        }

        Log.i("ymt_app"," initAppAfterPermissionGranted");
        // The API logger, plugins and push are set up only in the main process; other
        // processes skip them.
        if (getProcessInfo().isMainProcess()) {
            API.setLogger(new YMTAPILogger());
        }

        PersistenceManager.init();
        // The router's page table (MMKV page_config) is loaded once MMKV is up.
        YmtRouter.reset();

        YmtLoggerManager.initLoggers();


        YmtLocationManager.initBaiduSdk();//定位相关的

        // Plugins are initialised with a PluginLogger in the main process only; the two
        // main-process checks are kept separate so other steps run between them.
        if (getProcessInfo().isMainProcess()) {
            PluginManager.getInstance().initPlugins(this, new PluginLogger());
        }
        YmtNotificationMgr.createNotificationChannels();

        if (getProcessInfo().isMainProcess()) {
            PushManager.getInstance().init2();
        }

        YMTClickAgent.initUmengAnalytics();

        UserInfoManager.getInstance().refresh();

        // The task dispatcher is started before the completion flag is set, so the flag means only
        // that these tasks were handed to the dispatcher.
        initAppRunOnThreadPool();

        appAfterPermissionInitialized = true;
    }


    synchronized public void initAppOnMainActivityResumed() {
        // Uses the same once-only pattern as initAppAfterPermissionGranted. Reached from
        // onMainActivityHasFocus after a 200 ms delay, it sets up anti-fraud and starts a named
        // thread running YmtTaskReport.
        if (mainActivityResumeInitialized) {
            return;
        }

        Log.i("ymt_app"," initAppOnMainActivityResumed");
        ShumeiManager.initAntiFraud();

        Thread thread = new Thread(new YmtTaskReport(), "com/ymt360/app/mass/YMTSupportApp");
        // ThreadMonitor is notified just before the new thread starts.
        ThreadMonitor.notifyNewThread();
        thread.start();

        mainActivityResumeInitialized = true;
    }


    /**
     * Reports app start timing on every call, while the delayed init it posts does its work only
     * once; later focus calls post runnables that return at the flag check.
     */
    public void onMainActivityHasFocus() {
        TimeUtils.reportAppStart();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAppOnMainActivityResumed();
            }
        }, 200);

    }

    /**
     * Has no once-only flag of its own. Its caller here, initAppAfterPermissionGranted, is
     * guarded, and each call adds the same four tasks to the dispatcher and starts it.
     */
    synchronized public  void initAppRunOnThreadPool() {
        Log.i("ymt_app"," initAppRunOnThreadPool");
        YmtTaskDispatcher.init(this);
        YmtTaskDispatcher.getInstance()
                .addTask(new YmtApmTask())
                .addTask(new YmtPayTask())
                .addTask(new DebugScopeTask())
                .addTask(new StrictModeTask())
                .start();
    }


    /**
     * Runs on a session key update: JPush re-registers, and the local push client is closed before
     * its connection is checked.
     */
    private void refreshPushClients() {
        PushManager.getInstance().reregisterJPush();
        YmtPushClientLocalManager.getInstance().close();
        YmtPushClientLocalManager.getInstance().checkConnection();
    }

    /**
     * Flushes and resets tracing state on the background event. An exception from flushAsync is
     * only logged, so the closing debug line still prints.
     */
    private void handleAppBackgrounded() {
        PushMessageTracer.cleanupTraceEntries();
        ChatMsgTracer.flushStatistics();
        ProcessInfoManager.getInstance().resetStartState();
        LogUtil.logDebugTransition("launch_type", "to background");
        try {
            AdvertTrackUtil.getInstance().flushAsync();
        } catch (Exception e) {
            LocalLog.log(e);
        }
        LogUtil.logDebugTagTwo("YMTApp onEvent APP_BACKGROUNDED_EVENT");
    }

    /**
     * The push connection is checked on every session-key-ready event, but the startup config is
     * requested only in the foreground. initAppOnForeground also requests it on foreground for a
     * logged-in user.
     */
    private void handleSessionKeyGenerated() {
        Log.i("ymt_app"," initAppOnSessionKeyGenerated");
        YmtPushClientLocalManager.getInstance().checkConnection();
        // 只在前台时请求启动配置
        if (isAppOnForeground()) {
            UpdateConfigDataManager.getInstance().requestStartupConfig();
        }

    }

    /**
     * 修复plugin context inflater assets
     */
    @Override
    public Object getSystemService(String name) {
        Object object = super.getSystemService(name);
        // For layout inflater requests, reflection sets the inflater's private mContext and the
        // first entry of mConstructorArgs, which is the context handed to view constructors, to
        // this Application. This happens on every such call, and the inflater returned by super is
        // changed in place. If a field lookup or set fails, the error is logged and the inflater
        // is returned as far as it was changed.
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            try {
                Field mContext = LayoutInflater.class.getDeclaredField("mContext");
                mContext.setAccessible(true);
                mContext.set(object, this);
                Field mConstructorArgs = LayoutInflater.class.getDeclaredField("mConstructorArgs");
                mConstructorArgs.setAccessible(true);
                Object[] object1 = (Object[]) mConstructorArgs.get(object);
                object1[0] = this;
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * At every trim level, GC is requested and the push and chat trace data are cleaned up or
     * flushed.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.gc();
        PushMessageTracer.cleanupTraceEntries();
        ChatMsgTracer.flushStatistics();
    }

    @Override
    public Context getCurrentPluginContext() {
        return PluginApp.getInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Application has no framework onDestroy callback; this method only resets the process info.
     */
    public void onDestroy() {
        getProcessInfo().reset();
    }


    @Override
    public boolean isAppOnForeground() {
        // The inverse of AppActivityManager's background state.
        return !AppActivityManager.getInstance().isInBackground();
    }

    @Override
    public String getSdPath() {
        // Uses the last segment of the package name; for example, "com.cyrotec.app.mass" gives
        // "<external storage>/ymt360/mass".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymt360/" + this.getPackageName().substring(this.getPackageName().lastIndexOf('.') + 1);
    }

    @Override
    public void handlerStatus(int status) {
        // Every status is posted as a sticky event first; codes other than the three below do
        // nothing more. For 2999 the session update runs on an AsyncTask background thread. For
        // 2993 and 2994 the code logs a trace, shows a toast and logs out with false; when an
        // activity is tracked, it opens a page with an empty name and -1.
        RxEvents.getInstance().postSticky("handlerStatus", status);//通知错误码，2993/2994被踢下线
        switch (status) {
            case 2999:
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        ThreadMonitor.preRunAction("com/cyrotec/app/mass/YMTSupportApp$2", "AsyncTask");
                        API.updateSession(API.SessionUpdateReson.GFW_2999);
                        return null;
                    }
                }.execute();
                break;
            case 2993:
            case 2994:
                Trace.info("SP_DATA_STATUS", "log_" + status);
                ToastUtil.showCenterShortToast(getString(R.string.kickoff));
                UserInfoManager.getInstance().logout(false);
                if (getCurrentActivity() != null)
                    MainPluginWorkHelper.openPage("", -1);
                break;
        }
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

    }

    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

    }

    /**
     * Builds a new map on each call. pluginSetVersion is always present. Page fields are added
     * only when an activity is tracked, and last-page fields only when the last page name is not
     * empty.
     */
    @Override
    public Map<String, String> getExtraParameters() {
        Map<String, String> extrasMap = new HashMap<>();
        extrasMap.put("pluginSetVersion", PluginManager.getInstance().getPluginSetInfo().version + "");

        if (getCurrentActivity() != null) {
            extrasMap.put("currentPage", getCurrentPageName());
            // Activities whose simple class name is WXPageActivity are asked for their page name
            // through reflection. getDeclaredMethod looks only on the exact class, not its
            // superclasses.
            if ("WXPageActivity".equals(getCurrentActivity().getClass().getSimpleName())) {
                Activity currentActivty = getCurrentActivity();
                Method method = null;
                try {
                    method = currentActivty.getClass().getDeclaredMethod("getWeexPageName");
                } catch (NoSuchMethodException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                String weexPageName = "";
                if (method != null) {

                    try {
                        weexPageName = (String) method.invoke(currentActivty);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                // If the method is missing, its call fails or it returns an empty name, c_page
                // falls back to the page id. For example, a Weex activity whose getWeexPageName
                // returns "" gets c_page equal to getCurrentPageId().
                if(TextUtils.isEmpty(weexPageName)) {
                    weexPageName = getCurrentPageId();
                }
                extrasMap.put("c_page", weexPageName);
            } else {
                extrasMap.put("c_page", getCurrentPageId());
            }
            extrasMap.put("ref_ext", getCurrentRefExt());
        }

        if (!TextUtils.isEmpty(getLastPageName())) {
            extrasMap.put("lastPage", getLastPageName());
            extrasMap.put("l_page", getLastPageId());
            extrasMap.put("last_ref_ext", getLastRefExt());
        }
        if (!TextUtils.isEmpty(getAppInfo().getFCode())) {
            extrasMap.put("fCode", getAppInfo().getFCode());
        }
        return extrasMap;
    }

    @Override
    public void onPluginSetVersionChange(int oldVersion, int newVersion) {
        // Only the new version is posted; oldVersion is not used.
        RxEvents.getInstance().postSticky("plugin_set_version_change", newVersion);
    }

    @Override
    public void onPluginSetCopyError() {
        // The dialog is built on the main thread: a call already there shows it directly, and any
        // other thread posts it to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showStorageFullDialog();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showStorageFullDialog();
                }
            });
        }
    }

    @Override
    public void onAppOnCreate(String pluginName) {
        LogUtil.logDebugTransition("onAppOnCreate", pluginName);
        pluginReady = true;
        // pluginReady is already set for any plugin. Only the main plugin's name notifies the
        // splash screen, and only when the tracked activity is a BaseSplashActivity.
        if ("com.cyrotec.app.mass.ymt_main".equals(pluginName)) {
            Activity activity = getCurrentActivity();
            if (activity instanceof BaseSplashActivity) {
                ((BaseSplashActivity) activity).onPluginReady();
            }
        }
    }

    public boolean isPluginReady() {
        return pluginReady;
    }

    final void showStorageFullDialog() {
        Activity activity = getCurrentActivity();
        // An AlertDialog needs a live activity, so with no activity, or one that is finishing or
        // destroyed, a toast is shown instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            ToastUtil.showCenterShortToast("储存空间不足，请清理后，再重试");
            return;
        }
        // The dialog cannot be cancelled; confirming dismisses it, finishes the tracked activity
        // and then ends the process.
        new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle("空间不足")
                .setMessage("储存空间不足，请清理后，再重试")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (getCurrentActivity() != null) {
                            getCurrentActivity().finish();
                        }
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).create().show();
    }

    private void initWeex() {
        // The wson global config is set before the Weex SDK is initialised.
        WXBridgeManager.updateGlobalConfig("wson_on");
        WXSDKEngine.initialize(this,null);
    }

    //从assets读取agconnect-services.json配置
    private void initAgConnect(Context context) {
        // The AGConnect config is overlaid with agconnect-services.json from assets, read lazily
        // through the stream callback. An IOException is logged, and null is returned as the
        // stream.
        AGConnectServicesConfig.fromContext(context).overlayWith(new LazyInputStream(context) {

            @Override

            public InputStream get(Context context) {

                try {

                    return context.getAssets().open("agconnect-services.json");

                } catch (IOException e) {

                    LocalLog.log(e);

                }

                return null;

            }

        });

    }

    /**
     * Looks up the runtime's FinalizerWatchdogDaemon singleton through reflection and calls its
     * superclass's private stop method on it, stopping the finalizer watchdog thread in this
     * process. Any Throwable, such as the class being absent, is logged and ignored. It is called
     * from initAppBeforePermissionGranted.
     */
    public static void fixWatchdogCrash(){

        try {
            Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = cls.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = cls.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
           LocalLog.log(e);
           e.printStackTrace();
        }
    }


    /**
     * 获取当前页面顶层的Activity
     */
    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A null argument or the activity already tracked returns early, so the listener and the
     * instrumentation hook run only on a real change. The listener is told before PluginManager
     * hooks the new activity's instrumentation.
     */
    @Override
    public void setCurrentActivity(Activity currentActivity) {
        if (this.getCurrentActivity() == currentActivity) {
            return;
        }

        if (currentActivity == null) {
            return;
        }

        this.currentActivity = currentActivity;
        if (activityChangedListener != null) {
            activityChangedListener.onActivityChanged(this.currentActivity);
        }
        PluginManager.getInstance().hookInstrumentation(currentActivity);
    }

    @Override
    public String getCurrentPageName() {
        // This and the other page getters return "", or null for the stag page, unless the tracked
        // activity is a PageEventActivity.
        if (getCurrentActivity() == null || !(getCurrentActivity() instanceof PageEventActivity)) {
            return "";
        }
        return ((PageEventActivity) getCurrentActivity()).getAllPageName();
    }

    @Override
    public String getCurrentPageId() {
        if (getCurrentActivity() == null || !(getCurrentActivity() instanceof PageEventActivity)) {
            return "";
        }
        return ((PageEventActivity) getCurrentActivity()).getAllPageId();
    }

    @Override
    public String getCurrentRefExt() {
        if (getCurrentActivity() == null || !(getCurrentActivity() instanceof PageEventActivity)) {
            return "";
        }
        return ((PageEventActivity) getCurrentActivity()).getAllRefExt();
    }

    @Override
    public String getLastPageName() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getLastPageName();
        }
        return "";
    }

    @Override
    public String getLastPageId() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getLastPageId();
        }
        return "";
    }

    @Override
    public String getLastRefExt() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getLastRefExt();
        }
        return "";
    }

    public IStagPage getCurrentStagPage() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getCurrentStagPage();
        }
        return null;
    }

    /**
     * 供Plugin调用的数据提供类
     */
    @Override
    public IUserInfoProvider getUserInfo() {
        // The provider getters hand plugins the singletons of the manager classes.
        return UserAccountManager.getInstance();
    }

    @Override
    public IDeviceInfoProvider getDeviceInfo() {
        return DeviceInfoManager.getDeviceInfoManager();
    }

    @Override
    public IProcessInfoProvider getProcessInfo() {
        return ProcessInfoManager.getInstance();
    }

    @Override
    public ICommonUIProvider getCommonUIManager() {
        return CommonUIManager.getCommonUIManager();
    }

    public void onEvent(String eventType, HashMap<String, Object> args) {
        // Every event is reposted to RxEvents with its own name as the payload before the branch
        // for that name runs.
        RxEvents.getInstance().post(eventType, eventType);
        if ("AppActivityManagerAppBackgroundedEvent".equals(eventType)) {
            appInBackground = true;
            handleAppBackgrounded();
        } else if ("AppActivityManagerAppForegroundedEvent".equals(eventType)) {
            LogUtil.logPairs("app security foreground");
            initAppOnForeground();

            // initAppOnForeground runs on every foreground event, but the splash check runs only
            // when a background event came first.
            if (appInBackground) {
                handleBackToForeground();
            }
            appInBackground = false;
            LogUtil.logDebugTagTwo("YMTApp onEvent APP_FOREGROUNDED_EVENT");
        } else if ("event_session_key_ready".equals(eventType)) {
            handleSessionKeyGenerated();
        } else if ("event_session_key_update".equals(eventType)) {
            refreshPushClients();
        }
    }

    private void handleBackToForeground() {
        Log.i("ymt_app"," initAppOnBackgroundToForeground");
        LogUtil.logDebugTagTwo("YMTApp onEvent APP_FOREGROUNDED_EVENT back to front");
        showSplashOnForeground();//是否显示闪屏
    }

    private void initAppOnForeground() {
        Log.i("ymt_app"," initAppOnForeground");
        // The startup config is requested on foreground only for a logged-in user.
        if (UserAccountManager.getInstance().isLogin()) {
            UpdateConfigDataManager.getInstance().requestStartupConfig();
        }

    }

    /**
     * 初始化权限之后所有配置是否初始化
     * true 初始化完成
     * false 未初始化完成
     */
    public boolean isInitAppAfterPermissionGrantedCompleted() {
        // True once every post-permission step has finished.
        return appAfterPermissionInitialized;
    }


    public void setOnActivityChangedListener(IOnActivityChangedListener listener) {
        this.activityChangedListener = listener;
    }

    //展示闪屏页面
    private void showSplashOnForeground() {
        // The default threshold is INT_SPLASH, which is 86,400,000 ms or 24 hours. A positive
        // splashSpace from preferences, in minutes, replaces it; for example, 30 gives 1,800,000
        // ms. The launch activity is relaunched with is_backfore=1 when the time since the last
        // splash reaches the threshold.
        long splashDifftime = System.currentTimeMillis() - AppPreferences.getInstance().getSplashLastShowTime();
        LogUtil.logDebugTagFive("splashDifftime>>" + splashDifftime);
        long splashTimes = INT_SPLASH;

        //如果间隔时间之内返回不显示splash
        int splashSpace = AppPreferences.getInstance().getSplashSpace();
        LogUtil.logDebugTagFive("splashSpace>>" + splashSpace);
        if (splashSpace > 0) {
            splashTimes = splashSpace * 60 * 1000;//服务端传递的是分钟
        }

        /**
         *直播间屏蔽热启动
         */
        try {
            // For activities in the listed live and video packages, the elapsed time is forced to
            // 0. The threshold is always positive, so no splash is shown there. An exception here
            // is only logged.
            if (BaseYMTApp.getApp().getCurrentActivity() != null && (isCurrentActivityClass("com.cyrotec.app.mass.txvideo.activity")
                    || isCurrentActivityClass("com.cyrotec.app.mass.rtc.activity")
                    || isCurrentActivityClass("com.cyrotec.app.mass.live.activity"))) {
                splashDifftime = 0;

                com.tencent.mars.xlog.Log.i("live_page", "do not go splash c_page " + BaseYMTApp.getApp().getCurrentActivity().getClass().getName());
                LogUtil.logDebugTransition("live_page", "do not go splash c_page " + BaseYMTApp.getApp().getCurrentActivity().getClass().getName());
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        if (splashDifftime >= splashTimes) {
            Intent intent = new Intent();
            //跳转闪屏页面  传递从后台到前台的状态
            intent.setClass(this, getLaunchActivity());
            intent.putExtra("is_backfore", 1);
            from_restart = true;
            // From a tracked activity that is not the launch activity, the code starts the splash
            // and finishes the current activity. If the tracked activity is the launch activity,
            // nothing starts, but from_restart is already true. With no tracked activity, it
            // starts from the Application context, which needs FLAG_ACTIVITY_NEW_TASK.
            if (BaseYMTApp.getApp().getCurrentActivity() != null) {
                if (BaseYMTApp.getApp().getCurrentActivity().getClass() != getLaunchActivity()) {
                    BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
                    BaseYMTApp.getApp().getCurrentActivity().finish();
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * The default splash threshold: 1000 × 60 × 60 × 24 ms, which is 24 hours.
     */
    public static final int INT_SPLASH = 1000 * 60 * 60 * 24;

    /**
     * Called from setCurrentActivity with the newly tracked activity.
     */
    public interface IOnActivityChangedListener {
        void onActivityChanged(Activity newActivity);
    }

    /*
   直播间屏蔽热启动
    */
    private boolean isCurrentActivityClass(String className) {
        // Matches by prefix of the fully qualified name, so classes in subpackages also match. The
        // caller checks the current activity for null first.
        return BaseYMTApp.getApp().getCurrentActivity().getClass().getName().startsWith(className);
    }
}
