/*
 * Wraps the PackageInfo parsed from a plugin source file. The constructor derives the package name
 * and a fully qualified Application class name, and indexes the declared activities by class name.
 * Resources, class loader and assets are not stored per instance. They are read from the
 * PluginHolder singleton, so every PluginPackage returns the same three objects. Each getter with
 * logic first asks the patch proxy and returns its result when it is supported. The Application,
 * router and onCreate flag are set by callers after construction.
 */
package com.cyrotec.app.dynamicload.entity;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件包
 */
public class PluginPackage {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PackageInfo mPackageInfo;

    private String mPackageName;

    private String mApplicationName;

    private Application mApplication;

    /**
     * Filled only by the two-argument constructor and keyed by ActivityInfo.name. When two entries
     * share a name, the later one overwrites the earlier.
     */
    private Map<String, ActivityInfo> mActivityInfos = new HashMap<>();

    private String mSourceDir;

    private PluginRouter pluginRouter;

    // Application.onCreate 是否已经调用过
    private volatile boolean appOnCreate = false;

    /**
     * Leaves every field null except the empty activity map, so the name and info getters return
     * null.
     */
    public PluginPackage() {
        AppMethodBeat.i(68344);
        AppMethodBeat.o(68344);
    }

    /**
     * packageInfo and its applicationInfo must be non-null, or a NullPointerException is thrown
     * here.
     */
    public PluginPackage(String sourcePath, PackageInfo packageInfo) {
        AppMethodBeat.i(68345);
        mSourceDir = sourcePath;
        mPackageInfo = packageInfo;
        mPackageName = packageInfo.packageName;
        mApplicationName = packageInfo.applicationInfo.className;

        // A relative class name gets the package prepended: package "com.a.b" with ".App" gives
        // "com.a.b.App". A null name stays null.
        if (mApplicationName != null && mApplicationName.startsWith(".")) {
            mApplicationName = mPackageName + mApplicationName;
        }

        // activities may be null, in which case the map stays empty and getActivityInfo always
        // returns null.
        if (mPackageInfo.activities != null) {
            for (ActivityInfo a : mPackageInfo.activities) {
                mActivityInfos.put(a.name, a);
            }
        }
        AppMethodBeat.o(68345);
    }

    /**
     * 获取插件包的资源管理器 Resource对象
     *
     * @return
     */
    public Resources getResources() {
        AppMethodBeat.i(68346);
        // When the patch proxy reports support, its result replaces the normal lookup. The trace
        // exit marker is recorded on both branches.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 68, new Class[]{}, Resources.class);
        if (result.isSupported) {
            Resources resources = (Resources) result.result;
            AppMethodBeat.o(68346);
            return resources;
        } else {
            // This is the holder-wide resources object, the same for every package.
            Resources resources = PluginHolder.getInstance().pluginResources;
            AppMethodBeat.o(68346);
            return resources;
        }
    }

    /**
     * 获取插件包名
     *
     * @return
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 获取包对应的 Application 对象
     *
     * @return
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 设置包别对应的 Application 对象
     *
     * @param app
     */
    public void setApplication(Application app) {
        mApplication = app;
    }

    /**
     * 获取包的 PackageInfo
     *
     * @return
     */
    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    /**
     * 获取包内 Application 类名
     *
     * @return
     */
    public String getApplicationName() {
        return mApplicationName;
    }

    /**
     * 获取包对应的类加载器
     *
     * @return
     */
    public ClassLoader getClassLoader() {
        AppMethodBeat.i(68347);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 69, new Class[]{}, ClassLoader.class);
        if (result.isSupported) {
            ClassLoader loader = (ClassLoader) result.result;
            AppMethodBeat.o(68347);
            return loader;
        } else {
            // This is the holder-wide class loader, shared by all packages.
            ClassLoader loader = PluginHolder.getInstance().classLoader;
            AppMethodBeat.o(68347);
            return loader;
        }
    }

    /**
     * 查找当前包内是否存在该完整类名对应的 ActivityInfo
     *
     * @param activityName
     * @return
     */
    public ActivityInfo getActivityInfo(String activityName) {
        AppMethodBeat.i(68348);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, 70, new Class[]{String.class}, ActivityInfo.class);
        if (result.isSupported) {
            ActivityInfo info = (ActivityInfo) result.result;
            AppMethodBeat.o(68348);
            return info;
        } else {
            // The key must be the full class name as declared. Any other name, including a short
            // ".Foo" form, returns null.
            ActivityInfo info = mActivityInfos.get(activityName);
            AppMethodBeat.o(68348);
            return info;
        }
    }

    /**
     * 获取 .apk 或者 .dex 的 io 路径
     *
     * @return
     */
    public String getSourceDir() {
        return mSourceDir;
    }

    /**
     * 获取 AssetManager
     *
     * @return
     */
    public AssetManager getAssetManager() {
        AppMethodBeat.i(68349);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 71, new Class[]{}, AssetManager.class);
        if (result.isSupported) {
            AssetManager assets = (AssetManager) result.result;
            AppMethodBeat.o(68349);
            return assets;
        } else {
            // Taken from the shared resources, so PluginHolder's pluginResources must already be
            // set.
            AssetManager assets = PluginHolder.getInstance().pluginResources.getAssets();
            AppMethodBeat.o(68349);
            return assets;
        }
    }

    public PluginRouter getPluginRouter() {
        return pluginRouter;
    }

    public void setPluginRouter(PluginRouter pluginRouter) {
        this.pluginRouter = pluginRouter;
    }

    /**
     * volatile, so a value written by setAppOnCreate on one thread is seen by readers on another.
     */
    public boolean isAppOnCreate() {
        return appOnCreate;
    }

    public void setAppOnCreate(boolean appOnCreate) {
        this.appOnCreate = appOnCreate;
    }
}
