/*
 * Supplies app identity and version strings through IAppInfoProvider from a lazily created shared
 * instance. Values come from PackageManager, manifest meta-data, PluginManager's plugin set info
 * and the app's user info, and are cached in fields after loading. The strings are layered:
 * getAppVersion joins getVersionName2 with getVersionInfo, which buildVersionInfo assembles from
 * getBuild and getVersionName, while getFCode joins the plugin function code with getBuild. Each
 * method except getUserAgent first asks PatchProxy.proxy and returns its result when isSupported
 * is set, and brackets its work with AppMethodBeat.i and o using the same id on every exit path.
 */
package com.cyrotec.app.mass.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * app信息
 */
public class AppInfoManager implements IAppInfoProvider{
	/**
	 * Every PatchProxy.proxy call in this class reads this field; when the returned result is
	 * supported, that result replaces the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * "Unknown" marks the name as not yet loaded, and getVersionName2 reloads while the name is
     * empty or equals this value.
     */
    String versionName = "Unknown";
    /**
     * 0 means not loaded, so getVersionCode queries PackageManager again on each call until it
     * gets a non-zero code.
     */
    int versionCode = 0;

    String appName;
    String versionInfo;
    String userAgent;
    private String userId;
    private String functionCodeString;
    /**
     * Null until first loaded. A failed load stores 0, which is non-null, so it is not retried.
     */
    private Integer repositoryVersion;

    /**
     * Follows the same rule as repositoryVersion: null until getBuild loads it, after which a
     * stored 0 is kept.
     */
    private Integer mainFunctionCode = null;

    /**
     * getInstance creates this on its first call and returns it on later calls.
     */
    private static volatile AppInfoManager instance;

    public static AppInfoManager getInstance() {
        AppMethodBeat.i(69407);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1300, new Class[0], AppInfoManager.class);
        if (result.isSupported) {
            AppInfoManager proxied = (AppInfoManager) result.result;
            AppMethodBeat.o(69407);
            return proxied;
        }

        if (instance == null) {
            instance = new AppInfoManager();
        }
        AppMethodBeat.o(69407);
        return instance;
    }

    @Override
    public int getVersionCode() {
        AppMethodBeat.i(69408);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1301, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int proxied = (Integer) result.result;
            AppMethodBeat.o(69408);
            return proxied;
        }

        if (versionCode == 0) {
            try {
                // On NameNotFoundException the code stays 0, and the next call tries again.
                versionCode = BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
				LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(69408);
        return versionCode;
    }

    /**
     * Reads the app's versionName from PackageManager, unlike getVersionName, which returns the
     * repository version from meta-data.
     */
    public String getVersionName2() {
        AppMethodBeat.i(69409);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69409);
            return proxied;
        }

        if (TextUtils.isEmpty(versionName) || "Unknown".equals(versionName)) {
            try {
                // If PackageManager reports a null versionName, isEmpty(null) is true, so later
                // calls retry.
                versionName = BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
				LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(69409);
        return versionName;
    }

    /**
     * 通过AndroidManifest.xml中的META-DATA标签读取版本库的版本号，这个不是APP版本号。
     */
    @Override
    public String getVersionName() {
        AppMethodBeat.i(69410);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69410);
            return proxied;
        }

        if (repositoryVersion == null) {
            repositoryVersion = loadRepositoryVersion();
        }
        // String concatenation turns the cached Integer into decimal text; for example, 0 becomes
        // "0".
        String version = "" + repositoryVersion;
        AppMethodBeat.o(69410);
        return version;
    }

    /**
     * Reads meta-data on every call; getVersionName caches its result.
     */
    public int loadRepositoryVersion() {
        AppMethodBeat.i(69411);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int proxied = (Integer) result.result;
            AppMethodBeat.o(69411);
            return proxied;
        }

        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled. Bundle.getInt
            // yields 0 for a missing key, and any exception, including one from a null metaData
            // bundle, ends in the 0 return below.
            PackageInfo pInfo = BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA);
            if (pInfo != null) {
                int version = pInfo.applicationInfo.metaData.getInt("repository_version");
                AppMethodBeat.o(69411);
                return version;
            }
        } catch (Exception e) {
			LocalLog.log(e);
            e.printStackTrace();
        }

        AppMethodBeat.o(69411);
        return 0;
    }

    @Override
    public String getAppName() {
        AppMethodBeat.i(69412);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69412);
            return proxied;
        }

        if (TextUtils.isEmpty(appName)) {
            // Falls back to a fixed default name, which is then kept for later calls.
            appName = "飞鸽找货";
        }
        AppMethodBeat.o(69412);
        return appName;
    }

    @Override
    public String getFCode() {
        AppMethodBeat.i(69413);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69413);
            return proxied;
        }

        // The function code string from buildFunctionCodeString, cached once non-empty.
        if (TextUtils.isEmpty(functionCodeString)) {
            functionCodeString = buildFunctionCodeString();
        }
        AppMethodBeat.o(69413);
        return functionCodeString;
    }

    /**
     * Uncached; getFCode stores its result.
     */
    public String buildFunctionCodeString() {
        AppMethodBeat.i(69414);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69414);
            return proxied;
        }

        // This is concatenation, not addition: the string prefix makes funcCode 12 and build 3
        // give "123", not "15".
        int funcCode = PluginManager.getInstance().getPluginSetInfo().functionCode;
        String functionCode = "" + funcCode + getBuild();
        AppMethodBeat.o(69414);
        return functionCode;
    }

    @Override
    public int getBuild() {
        AppMethodBeat.i(69415);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int proxied = (Integer) result.result;
            AppMethodBeat.o(69415);
            return proxied;
        }

        // Loads from manifest meta-data once; a 0 result from a failed load is cached as well.
        if (mainFunctionCode == null) {
            mainFunctionCode = loadMainFunctionCode();
        }
        int buildNumber = mainFunctionCode;
        AppMethodBeat.o(69415);
        return buildNumber;
    }

    @Override
    public String getVersion() {
        AppMethodBeat.i(69416);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69416);
            return proxied;
        }

        // Returns "" if getAppVersion throws.
        String ymtPackageName = "";
        try {
            ymtPackageName = getAppVersion();
        } catch (Exception e) {
			LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(69416);
        return ymtPackageName;
    }


    /**
     * 返回APP版本名，有版本信息时以"."拼接在后面
     */
    @Override
    public String getAppVersion() {
        AppMethodBeat.i(69417);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69417);
            return proxied;
        }

        // The else branch calls getVersionInfo again, which returns the cached value. For example,
        // version name "3.1" and version info "2.0.15.7.4" give "3.1.2.0.15.7.4".
        if (getVersionInfo() == null) {
            String appId = getVersionName2();
            AppMethodBeat.o(69417);
            return appId;
        } else {
            String appId = getVersionName2() + "." + getVersionInfo();
            AppMethodBeat.o(69417);
            return appId;
        }
    }

    /**
     * buildVersionInfo方法的缓存，首次调用时初始化
     */
    public String getVersionInfo() {
        AppMethodBeat.i(69418);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69418);
            return proxied;
        }

        // Unpatched, buildVersionInfo's result always contains three dots, so it is never empty
        // and is built only once.
        if (TextUtils.isEmpty(versionInfo)) {
            versionInfo = buildVersionInfo();
        }
        AppMethodBeat.o(69418);
        return versionInfo;
    }

    /**
     * 通过AndroidManifest.xml中的META-DATA标签读取主功能号
     */
    private int loadMainFunctionCode() {
        AppMethodBeat.i(69419);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1312, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int proxied = (Integer) result.result;
            AppMethodBeat.o(69419);
            return proxied;
        }

        try {
            PackageInfo pInfo = BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA);
            if (pInfo != null) {
                // Performs the same lookup as loadRepositoryVersion but for the main_function_code
                // key; a missing key or any failure yields 0.
                int functionCode = pInfo.applicationInfo.metaData.getInt("main_function_code");
                AppMethodBeat.o(69419);
                return functionCode;
            }
        } catch (Exception e) {
			LocalLog.log(e);
            e.printStackTrace();
        }

        AppMethodBeat.o(69419);
        return 0;
    }

    /**
     * 构建版本信息：插件集版本名.主功能号.版本库版本号.插件集版本
     */
    public String buildVersionInfo() {
        AppMethodBeat.i(69420);
        // This local variable shadows the field and stays 0 if getBuild throws, so the info string
        // still builds.
        int mainFunctionCode = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69420);
            return proxied;
        }

        try {
            mainFunctionCode = getBuild();
        } catch (Exception e) {
			LocalLog.log(e);
        }

        // With plugin versionName "2.0", build 15, repository version "7" and plugin version 4,
        // the result is "2.0.15.7.4"; a null versionName appears as "null".
        String info = PluginManager.getInstance().getPluginSetInfo().versionName + "." + mainFunctionCode + "." + getVersionName() + "." + PluginManager.getInstance().getPluginSetInfo().version;
        AppMethodBeat.o(69420);
        return info;
    }

    public String getUserAgent2() {
        AppMethodBeat.i(69421);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1314, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69421);
            return proxied;
        }

        // Built once as "appName/appVersion" and then reused.
        if (userAgent == null && getAppName() != null && getAppVersion() != null) {
            // getAppName and getAppVersion run again here; the checks above only guard the first
            // build, and after that userAgent is returned as stored.
            userAgent = getAppName() + "/" + getAppVersion();
        }
        AppMethodBeat.o(69421);
        return userAgent;
    }

    @Override
    public String getChannelId() {
        AppMethodBeat.i(69422);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69422);
            return proxied;
        }

        // Reads the user id from the app's user info and caches it; a null or empty id is fetched
        // again on the next call.
        if (TextUtils.isEmpty(userId)) {
            userId = BaseYMTApp.getApp().getUserInfo().getUserId();
        }
        AppMethodBeat.o(69422);
        return userId;
    }

    @Override
    public String getUserAgent() {
        // Returns a fixed string, unlike getUserAgent2, which builds name/version from the loaders
        // above.
        return "com.cyrotec.app.fg";
    }
}
