/*
 * Keeps one shared plugin front end per process and routes every plugin lookup through
 * PluginHolder's pluginPackages map. init must run first: it hands the host context, config and
 * version code to PluginHolder, registers this object as the activity-not-found callback, hooks
 * Instrumentation and prepares the common and lazy plugin managers. initPlugins then compares a
 * version number kept in multi-process MMKV with the plugin set's function code and does the slow
 * dex work only when that number is stale. Lookups return an already loaded package or load one
 * synchronously, trying the common manager before the lazy manager.
 */
package com.cyrotec.app.dynamicload;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.interfaces.IOnActivityNotFoundListener;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.dynamicload.log.Logger;
import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.Config;
import com.cyrotec.app.dynamicload.ymtinternal.LazyPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.PluginLoaderDispatcher;
import com.cyrotec.app.dynamicload.ymtinternal.core.IntentResolver;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.tools.dex2oat.Dex2oat;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 管理插件
 */
public class PluginManager implements IOnActivityNotFoundListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PluginManager instance = null;
    /**
     * Run in insertion order by onActivityNotFound; the same listener can be added twice and then
     * runs twice.
     */
    private final List<IOnActivityNotFoundListener> listeners = new ArrayList<>();

    public final static String preloadPackageName = "com.cyrotec.app.mass.preload";
    public final static String mainPackageName = "com.cyrotec.app.mass.ymt_main";
    public final static String pluginSetVersionChange = "plugin_set_version_change";

    /**
     * Used by init before setLogger is called, and replaced only in the main process by
     * initPlugins.
     */
    private Logger logger = new DefaultLogger();
    private PluginEventListener eventListener;
    /**
     * startPlugins resets this dispatcher before each full load.
     */
    public PluginLoaderDispatcher loaderDispatcher;

    private PluginManager() {
        this.loaderDispatcher = new PluginLoaderDispatcher();
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public void addListener(IOnActivityNotFoundListener listener) {

        listeners.add(listener);
    }

    public void removeListener(IOnActivityNotFoundListener listener) {

        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
    }

    @Override
    public Intent onActivityNotFound(Intent intent) {

        // Each listener receives the intent returned by the one before it, so the last listener's
        // result wins; with no listeners the incoming intent comes back unchanged.
        for (IOnActivityNotFoundListener listener : listeners) {
            intent = listener.onActivityNotFound(intent);
        }

        return intent;
    }


    /**
     * 初始化PluginManager
     */
    public void init() {
        logger.debug("plugin init", BaseYMTApp.getApp().getBaseContext() + ">>" + BaseYMTApp.getApp().getConfig().getPluginConfig() + ">>" + BaseYMTApp.getApp().getAppInfo().getVersionCode());
        PluginHolder.getInstance().init(BaseYMTApp.getApp().getBaseContext(), BaseYMTApp.getApp().isDebug(), BaseYMTApp.getApp().getReleaseType(), BaseYMTApp.getApp().getConfig().getPluginConfig(), BaseYMTApp.getApp().getAppInfo().getVersionCode());
        //设置activity找不到时的回调接口
        PluginHolder.getInstance().setActivityNotFoundListener(this);

        // Must follow PluginHolder.init, because later steps such as loadDexPlugin read
        // PluginHolder's context.
        PluginDataHelper.init(BaseYMTApp.getApp().getBaseContext());

        //提前hook Instrumentation
        PluginInstrumentation.hook(BaseYMTApp.getApp().getBaseContext());

        // Runs after the Instrumentation hook so that plugins prepared here start with the hook
        // already in place.
        CommonPluginManager.getInstance().prepare();

        LazyPluginManager.getInstance().initPluginDir();
    }

    /**
     * 加载请求插件
     */
    public void initPlugins(PluginEventListener eventListener, Logger logger) {
        boolean isMainProcess = BaseYMTApp.getApp().getProcessInfo().isMainProcess();

        // Multi-process mode lets the main process and child processes read and write the same
        // "plugin" number; a missing key reads as 0.
        MMKV mmkv = MMKV.mmkvWithID("version", MMKV.MULTI_PROCESS_MODE, null);

        // Stale when the stored number is below the current function code, e.g. stored 3 and
        // functionCode 5; a first run with any positive code is stale because the default is 0.
        if (mmkv.getInt("plugin", 0) < PluginManager.getInstance().getPluginSetInfo().functionCode) {
            if (isMainProcess) {
                closeDex2oat();
            } else {//子进程加载dex
                loadDexPlugin(preloadPackageName);
                loadDexPlugin(mainPackageName);
                // Written only after both loads return, and only by a child process, so the main
                // process keeps seeing the stale number until a child has finished.
                mmkv.putInt("plugin", PluginManager.getInstance().getPluginSetInfo().functionCode);
                Log.d("loadPluginV3", PluginManager.getInstance().getPluginSetInfo().functionCode + "");
            }
        }
        // The eventListener and logger arguments are ignored outside the main process.
        if (isMainProcess) {
            PluginManager.getInstance().setEventListener(eventListener);
            PluginManager.getInstance().setLogger(logger);
            startPlugins();
        }
    }

    /**
     * 关闭dex2oat
     *
     */
    private void closeDex2oat() {
        Dex2oat.close();
    }

    /**
     * 子进程中加载dex
     *
     * @param packageName
     */
    private void loadDexPlugin(String packageName) {
        // 本地安装插件apk路径
        String apkPath = CommonPluginManager.getInstance().getPluginApkPath(packageName);
        // 实例化DexClassLoader
        DexClassLoader classLoader = new DexClassLoader(
                apkPath,
                Config.getDexPath(PluginHolder.getInstance().context),
                Config.getSoPath(PluginHolder.getInstance().context),
                PluginHolder.getInstance().context.getClassLoader());
    }

    /**
     * Loads common plugins before lazy ones, so the common set is resolved first.
     */
    private void startPlugins() {
        loaderDispatcher.reset();

        CommonPluginManager.getInstance().loadPlugins();
        // 加载自定义存储位置插件
        LazyPluginManager.getInstance().loadAllPlugins();
    }

    public PluginSetInfo getPluginSetInfo() {
        return CommonPluginManager.getInstance().getPluginSetInfo();
    }

    /**
     * 通知安装插件
     *
     * @param file
     */
    public void installPlugin(File file) {
        CommonPluginManager.getInstance().installPlugin(file);
    }

    /**
     * Returns null when the plugin package cannot be found or loaded, or when the class cannot be
     * created; the failure is logged, not rethrown.
     */
    public Fragment createFragment(String pluginPackageName, String fragmentClassName) {
        long ts = System.currentTimeMillis();
        PluginPackage pluginPackage = getPluginPackage(pluginPackageName);
        if (pluginPackage == null) return null;
        Fragment fragment = null;
        try {
            // Initializes the class with the plugin's own class loader; it needs a no-argument
            // constructor, and a class that is not a Fragment fails with a ClassCastException that
            // the catch below handles.
            fragment = (Fragment) Class.forName(fragmentClassName, true, pluginPackage.getClassLoader()).newInstance();
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return fragment;
    }

    public boolean isPluginSetReady() {
        return CommonPluginManager.getInstance().isPluginSetReady();
    }

    /**
     * Loads only the lazy set, without the dispatcher reset and common loading that startPlugins
     * does.
     */
    public void loadLazyPlugins() {
        LazyPluginManager.getInstance().loadAllPlugins();
    }


    public Map<String, Integer> getLazyPluginMap() {
        return LazyPluginManager.getInstance().getPluginVersions();
    }

    public void addLazyPlugin(LazyPlugin lazyPlugin) {
        LazyPluginManager.getInstance().installPlugin(lazyPlugin);
    }

    public Intent resolveIntent(Intent intent) {
        return IntentResolver.resolveIntent(intent);
    }

    /**
     * The component carries the plugin's package name, not the host's, and is built only once the
     * plugin resolves; otherwise the result is null.
     */
    public Intent createComponentIntent(String pluginPackageName, String activityName) {
        if (getPluginPackage(pluginPackageName) != null) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(pluginPackageName, activityName);
            intent.setComponent(cn);
            return intent;
        }
        return null;
    }

    /**
     * Thread priority is raised only off the main thread and is not restored, so the calling
     * worker thread keeps the new priority afterwards; getPluginPackage passes 10, which is
     * Thread.MAX_PRIORITY.
     */
    private PluginPackage loadPluginWithPriority(String pluginPackageName, int priority) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Thread.currentThread().setPriority(priority);
        }
        return resolvePlugin(pluginPackageName);
    }

    /**
     * The common manager is asked first and the lazy manager only when it returns null; a miss in
     * both is logged and returns null.
     */
    private PluginPackage resolvePlugin(String packageName) {
        PluginPackage pluginPackage = CommonPluginManager.getInstance().loadPluginPackage(packageName);
        if (pluginPackage == null) {
            pluginPackage = LazyPluginManager.getInstance().loadPluginPackage(packageName);
        }
        if (pluginPackage == null) {
            logger.info("loadPluginV3", "loadPlugin plugin(" + packageName + ") not found");
        }
        return pluginPackage;
    }

    /**
     * 获取插件解压存放的目录
     */
    public String getPluginDirectory() {
        return CommonPluginManager.getInstance().getPluginDir();
    }

    public String getHostPackageName() {
        return PluginHolder.getInstance().context.getPackageName();
    }

    public String getLazyPluginDirectory() {
        return LazyPluginManager.getInstance().getPluginDir();
    }

    /**
     * 获取 plugin package
     * 如果该 plugin 未被加载, 则进行一次同步加载;
     *
     * @param packageName
     */
    public PluginPackage getPluginPackage(String packageName) {
        // An already loaded package is returned from the map without touching thread priority;
        // only a miss triggers a synchronous load.
        if (isPluginLoaded(packageName)) {
            return PluginHolder.getInstance().pluginPackages.get(packageName);
        } else {
            return loadPluginWithPriority(packageName, 10);
        }
    }

    /**
     * Same lookup as getPluginPackage, except that a miss loads the plugin without changing the
     * caller's thread priority.
     */
    public PluginPackage findPluginPackage(String packageName) {
        if (isPluginLoaded(packageName)) {
            return PluginHolder.getInstance().pluginPackages.get(packageName);
        } else {
            return resolvePlugin(packageName);
        }
    }

    public boolean isPluginLoaded(String packageName) {
        return PluginHolder.getInstance().pluginPackages.containsKey(packageName);
    }

    /**
     * Reads the Activity's private mInstrumentation field by reflection; a null field or any other
     * class counts as not hooked.
     */
    public void hookInstrumentation(Activity hostActivity) {

        Instrumentation proxied = (Instrumentation) ReflectUtil.getFieldValue(hostActivity, "mInstrumentation");
        if (!(proxied instanceof PluginInstrumentation)) {
            if (null != proxied && null != proxied.getClass()) {
                // Only a non-null replacement is logged by class name, so a null field is
                // re-hooked silently.
                logger.info("proxied is be modified", proxied.getClass().getName());
            }

            //重新进行一次hook
            PluginInstrumentation.hook(PluginHolder.getInstance().context);

            // Re-running the hook first makes sure PluginInstrumentation.getInstance is set up
            // before this Activity's field is overwritten with it.
            ReflectUtil.setFieldValue(hostActivity, "mInstrumentation",
                    PluginInstrumentation.getInstance());
        }
    }

    public PluginEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Set by initPlugins in the main process only; child processes keep null unless a caller sets
     * it directly.
     */
    public void setEventListener(PluginEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }
}
