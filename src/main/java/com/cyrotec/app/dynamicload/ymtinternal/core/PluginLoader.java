/*
 * Loads plugin APK files into the host process and fits plugin activities to their plugin's
 * resources. A load enters through loadPlugin and doLoadPlugin, which return the PluginPackage
 * cached in PluginHolder.pluginPackages or, holding one shared lock, run loadPluginSync.
 * loadPluginSync extracts native libraries, parses the archive, requests dependencies, installs
 * class loader and resources, creates the plugin Application and router, schedules onCreate on the
 * main thread and caches the result. The preloadPlugin variants queue the dex and resource work on
 * one background thread and record the path in pluginNames. prepareActivity swaps an activity's
 * base context and applies the plugin's ActivityInfo; all paths read the host context from
 * PluginHolder.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.Config;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginClassLoader;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginContextWrapper;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginResources;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.dynamicload.ymtinternal.utils.LogUtil;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.YmtThreadFactory;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import dalvik.system.DexClassLoader;

@NBSInstrumented
public class PluginLoader {
    /**
     * Single worker thread, so queued preloads run one at a time in submission order and never run
     * in parallel with each other.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(new YmtThreadFactory("com/ymt360/app/dynamicload/ymtinternal/core/PluginLoader"));
    /**
     * Serializes loadPluginSync across threads; being reentrant, a nested load on the thread that
     * already holds it does not block.
     */
    static ReentrantLock lock = new ReentrantLock();
    static Condition condition = lock.newCondition();
    /**
     * Written only by doLoadPlugin, and only when the calling thread has maximum priority.
     */
    static volatile String currentLoadingPackage = "";

    /**
     * Fast path first: a cached package returns without touching the lock. The cache is checked
     * again inside loadPluginSync because another thread may finish the same plugin while this one
     * waits on the lock.
     */
    private static PluginPackage doLoadPlugin(String pluginPath, String packageName) {
        if (Thread.currentThread().getPriority() == Thread.MAX_PRIORITY) {
            PluginManager.getInstance().getLogger().info("loadPluginV3", "doLoadPlugin currentPackage for load >>" + packageName);
            currentLoadingPackage = packageName;
        }
        if (PluginHolder.getInstance().pluginPackages.containsKey(packageName)) {
            PluginManager.getInstance().getLogger().info("loadPluginV3", "doLoadPlugin loadPlugin end with preloaded for load >>" + packageName);
            return PluginHolder.getInstance().pluginPackages.get(packageName);
        }
        // another thread is loading: warm up this plugin in the background while waiting
        if (lock.isLocked() && !lock.isHeldByCurrentThread()) {
            PluginManager.getInstance().getLogger().info("loadPluginV3", "doLoadPlugin loadPlugin preload cause by lock >>" + packageName);
            preloadPlugin(pluginPath);
        }
        lock.lock();
        try {
            return loadPluginSync(pluginPath,packageName);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 预加载插件 解压缩，加载resource，初始化插件 classLoader
     */
    public static void preloadPlugin(final String pluginPath) {
        // Returns early when the path was already preloaded or its stripped file name is already a
        // loaded package key.
        if (!TextUtils.isEmpty(pluginPath) && !PluginHolder.getInstance().pluginNames.contains(pluginPath)) {
            if (PluginHolder.getInstance().pluginPackages.containsKey(stripApkSuffix(pluginPath))) {
                return;
            }
            // The same checks are repeated inside the task because a load or an earlier queued
            // preload may have finished between queueing and running.
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (PluginHolder.getInstance().pluginNames.contains(pluginPath)) {
                        return;
                    }
                    if (PluginHolder.getInstance().pluginPackages.containsKey(stripApkSuffix(pluginPath))) {
                        return;
                    }
                    Context context = PluginHolder.getInstance().context;
                    if (context == null) {
                        return;
                    }
                    // The loader instance is not kept; the call is made for the work done while
                    // constructing it over the plugin file and output directories.
                    new DexClassLoader(pluginPath, Config.getDexPath(context), Config.getSoPath(context), context.getClassLoader());
                    PluginResources.installResources(pluginPath, context);
                    // Recorded only after both steps succeed, so a task that throws leaves the
                    // path eligible for another preload.
                    PluginHolder.getInstance().pluginNames.add(pluginPath);

                }
            });
        }
    }

    /**
     * The file name without its last four characters, e.g. "/x/com.a.b.apk" becomes "com.a.b": plugin
     * files are named after their package, the key of pluginPackages.
     */
    static String stripApkSuffix(String file) {
        file = new File(file).getName();
        // The test is for "apk" without the dot, while four characters are removed, so
        // "com.a.b.apk" loses ".apk"; names not ending in "apk" are returned whole.
        if (!file.endsWith("apk")) {
            return file;
        }
        return file.substring(0, file.length() - 4);
    }


    /**
     * 预加载插件 解压缩，加载resource，初始化插件 classLoader
     */
    public static void preloadPlugin(final String pluginPath, final String packageName) {
        if (!TextUtils.isEmpty(pluginPath) && !PluginHolder.getInstance().pluginNames.contains(pluginPath)) {
            if (PluginHolder.getInstance().pluginPackages.containsKey(packageName)) {
                return;
            }
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (PluginHolder.getInstance().pluginNames.contains(pluginPath)) {
                        return;
                    }
                    if (PluginHolder.getInstance().pluginPackages.containsKey(packageName)) {
                        return;
                    }
                    if (CommonPluginManager.getInstance().isPluginAvailable(packageName)) {
                        // Checked a third time right before the work, since availability was
                        // decided by a call that may take time.
                        if (PluginHolder.getInstance().pluginNames.contains(pluginPath)) {
                            return;
                        }
                        Context context = PluginHolder.getInstance().context;
                        if(context ==null){
                            return;
                        }
                        new DexClassLoader(pluginPath, Config.getDexPath(context), Config.getSoPath(context), context.getClassLoader());
                        PluginResources.installResources(pluginPath, context);
                        PluginHolder.getInstance().pluginNames.add(pluginPath);
                    }
                }
            });
        }
    }

    @Nullable
    private static PluginPackage loadPluginSync(String pluginPath, String packageName) {
        PluginManager.getInstance().getLogger().info("loadPluginV3", "loadPluginSync loadPlugin start for load >>" + packageName);
        PluginManager.getInstance().getLogger().info("CommonPluginManager","loadPluginSync start >>" + packageName);

        if (PluginHolder.getInstance().pluginPackages.containsKey(packageName)) {
            PluginManager.getInstance().getLogger().info("loadPluginV3", "loadPluginSync loadPlugin end with preloaded for load >>" + packageName);
            return PluginHolder.getInstance().pluginPackages.get(packageName);
        }
        // Native libraries are extracted before the file check, so they are in place before the
        // class loader is installed.
        copyNativeLibs(pluginPath);

        if (TextUtils.isEmpty(pluginPath) || !new File(pluginPath).exists()) {
            return null;
        }
        try {
            Context context = PluginHolder.getInstance().context;

            PackageInfo packageInfo = getArchivePackageInfo(context, pluginPath);
            if (packageInfo == null) {
                PluginManager.getInstance().getLogger().error("load plugin(" + pluginPath + ")  error", "get packageInfo is null");
                return null;
            }

            ApplicationInfo holderApplicationInfo = context.getApplicationInfo();
            String dexoptPath = Config.getSoPath(context);
            // Dependencies are requested before this plugin's class loader is installed. If a
            // request reaches doLoadPlugin on this same thread, the reentrant lock lets it nest.
            loadDependencies(packageInfo.sharedUserId);
            // The parsed info describes the APK on its own; these fields are overwritten with the
            // host's data directory, icon, process, target SDK and uid so the plugin runs as part
            // of the host app.
            packageInfo.applicationInfo.sourceDir = pluginPath;
            packageInfo.applicationInfo.dataDir = holderApplicationInfo.dataDir;
            packageInfo.applicationInfo.icon = holderApplicationInfo.icon;
            packageInfo.applicationInfo.processName = holderApplicationInfo.processName;
            packageInfo.applicationInfo.targetSdkVersion = holderApplicationInfo.targetSdkVersion;
            packageInfo.applicationInfo.uid = holderApplicationInfo.uid;
            // True when the APK declares the host's own package name; then no separate Application
            // or router is created and the host Application is reused.
            boolean isBaseContext = holderApplicationInfo.packageName.equals(packageInfo.packageName);

            PluginClassLoader.install(context, pluginPath, Config.getDexPath(context), dexoptPath, context.getClassLoader(), isBaseContext);
            PluginResources.installResources(pluginPath, context);

            PluginPackage pluginPackage = new PluginPackage(pluginPath, packageInfo);
            if (!isBaseContext) {
                createPluginApplication(PluginHolder.getInstance().context, pluginPackage);
                PluginRouter pluginRouter = null;
                try {
                    // Each plugin is expected to ship a class named <package>.PluginActionRouter
                    // with a public no-argument constructor; any failure here is logged and
                    // swallowed, so the package may end up with a null router.
                    pluginRouter = (PluginRouter) Class.forName(pluginPackage.getPackageName() + ".PluginActionRouter", true, pluginPackage.getClassLoader()).newInstance();
                    pluginRouter.attachPackage(pluginPackage);
                } catch (InstantiationException instantiationException) {
                    LocalLog.log(instantiationException);
                    instantiationException.printStackTrace();
                } catch (IllegalAccessException illegalAccessException) {
                    LocalLog.log(illegalAccessException);
                    illegalAccessException.printStackTrace();
                } catch (Throwable thr) {
                    LocalLog.log(thr);
                    thr.printStackTrace();
                }
                pluginPackage.setPluginRouter(pluginRouter);
                // Off the main thread this only posts onCreate, so the package can be cached and
                // returned before its Application's onCreate has run.
                dispatchAppOnCreate(pluginPackage);
            } else {
                pluginPackage.setApplication((Application) context.getApplicationContext());
            }
            // Stored under the caller's packageName, not packageInfo.packageName; lookups
            // elsewhere in this class use the same caller-supplied key.
            PluginHolder.getInstance().pluginPackages.put(packageName, pluginPackage);

            PluginManager.getInstance().getLogger().info("CommonPluginManager","loadPluginSync end >>" + packageName);

            PluginManager.getInstance().getLogger().info("loadPluginV3", "doLoadPlugin loadPlugin end for load >>" + packageName);
            return pluginPackage;
        } catch (Throwable t) {
            LocalLog.log(t);
            t.printStackTrace();
            PluginManager.getInstance().getLogger().error("load plugin(" + pluginPath + ")  error", t.getMessage() + " stacktrace" + Arrays.toString(t.getStackTrace()));
            throw new RuntimeException("load: " + pluginPath + " throw exception: " + t, t);
        }
    }

    /**
     * sharedUserId is split on the character "2", and each part that is not the host package name
     * (compared ignoring case) is requested from PluginManager; an empty or null id requests
     * nothing.
     */
    private static void loadDependencies(String sharedUserId) {
        if (TextUtils.isEmpty(sharedUserId)) {
            return;
        }
        String[] sharedUserIDString = sharedUserId.split("2");
        for (String s : sharedUserIDString) {
            if (!s.equalsIgnoreCase(PluginHolder.getInstance().context.getPackageName())) {

                PluginManager.getInstance().getPluginPackage(s);
            }
        }

    }

    /**
     * getPackageArchiveInfo returns null when the file cannot be parsed; activities, services and
     * meta-data are requested because the package later looks up activity info from it.
     */
    private static PackageInfo getArchivePackageInfo(Context context, String pluginPath) {
        int flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA;
        return context.getPackageManager().getPackageArchiveInfo(pluginPath, flags);
    }

    public static void createPluginApplication(Context context, PluginPackage pluginPackage) {

        // Does nothing when there is no package, an Application already exists, or the manifest
        // names no Application class; each of these cases is logged through the error channel.
        if (pluginPackage == null || pluginPackage.getApplication() != null || TextUtils.isEmpty(pluginPackage.getApplicationName())) {
            PluginManager.getInstance().getLogger().error("createPluginApplication error", "package:" + (pluginPackage == null ? "" : new Gson().toJson(pluginPackage)));
            return;
        }
        try {

            // The Application is instantiated from the plugin's class loader and attached to a
            // context wrapped for this plugin, so its resources and classes resolve against the
            // plugin.
            pluginPackage.setApplication(PluginInstrumentation.getInstance().newApplication(pluginPackage.getClassLoader(), pluginPackage.getApplicationName(),
                    PluginContextWrapper.wrapContext(context, pluginPackage)));

        } catch (Throwable t) {
            LocalLog.log(t);
            PluginManager.getInstance().getLogger().error("createPluginApplication error", "package:" + (pluginPackage.getApplicationName() == null ? "" : pluginPackage.getApplicationName()) + ">>msg:" + t.getMessage() + " stacktrace" + Arrays.toString(t.getStackTrace()));
            t.printStackTrace();

            throw new RuntimeException(t);
        }
    }

    /**
     * Double-checked on isAppOnCreate: the unlocked test avoids the monitor once onCreate has run,
     * the locked test stops a second caller from running it twice on the main thread.
     */
    private static void dispatchAppOnCreate(final PluginPackage pluginPackage) {
        if (pluginPackage.isAppOnCreate()) {
            return;
        }
        synchronized (pluginPackage) {
            if (pluginPackage.isAppOnCreate()) {
                return;
            }
            // Application.onCreate is always run on the main thread; from any other thread it is
            // posted at the front of the main queue to run before pending messages.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PluginInstrumentation.getInstance().callApplicationOnCreate(pluginPackage.getApplication());
                pluginPackage.setAppOnCreate(true);

                PluginManager.getInstance().getLogger().info("CommonPluginManager","createPluginApplication end >>" + pluginPackage.getPackageName());

                if (PluginManager.getInstance().getEventListener() != null) {
                    PluginManager.getInstance().getEventListener().onAppOnCreate(pluginPackage.getPackageName());
                }
            } else {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        PluginInstrumentation.getInstance().callApplicationOnCreate(pluginPackage.getApplication());
                        pluginPackage.setAppOnCreate(true);

                        PluginManager.getInstance().getLogger().info("CommonPluginManager","createPluginApplication end >>" + pluginPackage.getPackageName());

                        if (PluginManager.getInstance().getEventListener() != null) {
                            PluginManager.getInstance().getEventListener().onAppOnCreate(pluginPackage.getPackageName());
                        }
                    }
                });
            }
        }

    }

    //hook ContextWrapper mBase
    public static void replaceBaseContext(Context context, Context newBase, PluginPackage pluginPackage) {
        long startTime = System.currentTimeMillis();
        try {
            ReflectUtil.setFieldValueFrom(ContextWrapper.class, context, "mBase", PluginContextWrapper.wrapContext(newBase, pluginPackage));
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            LogUtil.info("replaceBaseContext use time: " + (System.currentTimeMillis() - startTime));
        }
    }


    /**
     * Points the activity at plugin resources, builds its theme from the activity's declared
     * style, and applies soft-input mode, UI options and orientation from the plugin manifest
     * entry; a null activityInfo leaves the activity unchanged.
     */
    public static void applyPluginActivityInfo(Activity activity, ActivityInfo activityInfo, Resources pluginResources) {
        if (activityInfo == null) {
            return;
        }

        // Below API 17 the base context's resources are also replaced with the shared plugin
        // resources, and the theme is seeded from the given resources.
        if (Build.VERSION.SDK_INT < 17) {
            ReflectUtil.setFieldValue(activity.getBaseContext(), "mResources", PluginHolder.getInstance().pluginResources);
            ReflectUtil.setFieldValue(activity, "mTheme", pluginResources.newTheme());
        }

        // When the activity does not already use the shared plugin resources, both its resources
        // and a freshly built theme are replaced; otherwise the declared style is layered onto the
        // existing theme, and only when a theme resource id above 0 is set.
        if (activity.getResources() != PluginHolder.getInstance().pluginResources) {
            ReflectUtil.setFieldValue(activity, "mResources", pluginResources);
            Resources.Theme theme = pluginResources.newTheme();
            theme.applyStyle(activityInfo.getThemeResource(), true);
            ReflectUtil.setFieldValue(activity, "mTheme", theme);
        } else {
            if (activityInfo.getThemeResource() > 0) {
                activity.getTheme().applyStyle(activityInfo.getThemeResource(), true);
            }
        }

        // Replacing mActivityInfo lets later framework reads of the activity's manifest data see
        // the plugin's entry.
        ReflectUtil.setFieldValue(activity, "mActivityInfo", activityInfo);
        Window window = activity.getWindow();
        if (activityInfo.softInputMode != 0) {
            window.setSoftInputMode(activityInfo.softInputMode);
        }
        // Window.setUiOptions exists from API 14, so the check for greater than ICE_CREAM_SANDWICH
        // keeps the call off older platforms.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && activityInfo.uiOptions != 0) {
            window.setUiOptions(activityInfo.uiOptions);
        }

        // Skips negative values; SCREEN_ORIENTATION_UNSPECIFIED is -1, so an unspecified
        // orientation leaves the current request alone.
        if (activityInfo.screenOrientation >= 0) {
            activity.setRequestedOrientation(activityInfo.screenOrientation);
        }
    }

    /**
     * Only acts when the launching intent's component names a package other than the host's and
     * that package resolves to a loaded plugin.
     */
    public static void prepareActivity(final Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getComponent() != null
                && !intent.getComponent().getPackageName().equals(PluginHolder.getInstance().context.getPackageName())) {
            String packageName = intent.getComponent().getPackageName();
            PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(packageName);

            if (pluginPackage != null) {

                // Set so Parcelable or Serializable extras defined by the plugin can be
                // unmarshalled with the plugin's classes.
                intent.setExtrasClassLoader(pluginPackage.getClassLoader());

                ActivityInfo activityInfo = pluginPackage.getActivityInfo(activity.getClass().getName());
                // The base context is replaced first because applyPluginActivityInfo reads
                // getBaseContext() on older platforms.
                PluginLoader.replaceBaseContext(activity, PluginHolder.getInstance().context, pluginPackage);
                PluginLoader.applyPluginActivityInfo(activity, activityInfo, pluginPackage.getResources());

            }

        }
    }

    /**
     * Rebuilds the activity's theme from the shared plugin resources and its stored ActivityInfo,
     * returning early when either is missing.
     */
    private static void fixActivityTheme(Activity activity) {
        Resources resources = PluginHolder.getInstance().pluginResources;
        if (resources != null) {
            Resources.Theme theme = resources.newTheme();
            ActivityInfo info = (ActivityInfo) ReflectUtil.getFieldValue(activity, "mActivityInfo");
            if (info == null) {
                return;
            }
            theme.applyStyle(info.getThemeResource(), true);
            ReflectUtil.setFieldValue(activity, "mResources", resources);
            ReflectUtil.setFieldValue(activity, "mTheme", theme);
            // Clearing the cached window style and swapping in an inflater cloned for the activity
            // make the window and later inflation use the new theme and resources.
            ReflectUtil.setFieldValue(activity.getWindow(), "mWindowStyle", null);
            ReflectUtil.setFieldValue(activity.getWindow(), "mLayoutInflater", LayoutInflater.from(activity).cloneInContext(activity));
            // LayoutInflater.Factory2 exists from API 11; the activity is set as the private
            // factory again because the cloned inflater would otherwise lack it.
            if (Build.VERSION.SDK_INT >= 11) {
                Class<?>[] parameterTypes = {LayoutInflater.Factory2.class};
                ReflectUtil.invokeMethodOnWithTypes(LayoutInflater.class, activity.getWindow().getLayoutInflater(), "setPrivateFactory",
                        parameterTypes, new Object[]{activity});
            }

        }

    }

    public static void attachPluginContext(Context context, String packageName) {
        replaceBaseContext(context, PluginHolder.getInstance().context, PluginManager.getInstance().getPluginPackage(packageName));
    }

    /**
     * Public entry for a blocking load; a null or empty path or a missing file is logged and
     * returns null without taking the lock.
     */
    public static PluginPackage loadPlugin(String pluginPath, String packageName) {
        PluginPackage pp = null;
        if (!TextUtils.isEmpty(pluginPath) && new File(pluginPath).exists()) {
            PluginManager.getInstance().getLogger().info("loadPluginV3", "loadPlugin wait for load >>" + packageName);
            pp = doLoadPlugin(pluginPath, packageName);
        } else {
            PluginManager.getInstance().getLogger().info("loadPluginV3", "loadPlugin file not found >>" + packageName);
            PluginManager.getInstance().getLogger().info("load plugin(" + pluginPath + ") error", "file not found");
        }
        return pp;
    }


    /**
     * Unpacks the APK's native libraries into the host's shared so directory from Config and logs
     * how long the extraction took.
     */
    public static void copyNativeLibs(String pluginPath) {
        long startTime = System.currentTimeMillis();
        File dstFile = new File(Config.getSoPath(PluginHolder.getInstance().context));
        FileUtil.extractSoLibs(pluginPath, dstFile);
        PluginManager.getInstance().getLogger().verbose("load plugin(" + pluginPath + ") copy so use time", (System.currentTimeMillis() - startTime) + "");
    }
}
