/*
 * Keeps downloaded plugin APKs in one directory, one file per package named after it, plus a cache
 * map of them keyed by package name. initPluginDir or getPluginDir sets the directory from
 * PluginHolder; getPlugins scans it once to fill the cache, and installPlugin and
 * deletePluginByPackageName then change file and cache together. These, with loadPluginPackage,
 * take one shared lock. Installed or found archives go to PluginLoader for preloading, and
 * removeOutdatedPlugins deletes plugins whose listed version doesn't fit the host version.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态下载插件安装
 */

public class LazyPluginManager {
    /**
     * Empty until initPluginDir runs; until then getPluginApkPath builds paths from the separator
     * alone, such as "/com.a.apk".
     */
    private static String pluginDir = "";
    /**
     * Guards the plugins cache and the files in pluginDir; loadPluginPackage holds it too, so a
     * package isn't loaded while its file is being replaced.
     */
    private static Object lock = new Object();

    /**
     * Map<packageName, LazyPlugin>
     */
    private static Map<String, LazyPlugin> plugins;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LazyPluginManager instance;

    public static LazyPluginManager getInstance() {
        if (instance == null) {
            synchronized (LazyPluginManager.class) {
                if (instance == null) {
                    instance = new LazyPluginManager();
                }
            }
        }

        return instance;
    }

    public void initPluginDir() {
        pluginDir = PluginHolder.getInstance().pluginDir + File.separator + "lazy_plugins";

        File dirFile = new File(pluginDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * 加载已经下载的某个插件
     */
    public PluginPackage loadPluginPackage(final String packageName) {
        synchronized (lock) {
            return PluginLoader.loadPlugin(getPluginApkPath(packageName), packageName);
        }
    }

    public Map<String, Integer> getPluginVersions() {
        Map<String, Integer> result = new HashMap<>();
        // Goes through getPlugins, so the first call scans the directory; entries are copied into
        // a new map, so changing the result leaves the cache alone.
        for (Map.Entry<String, LazyPlugin> entry : getPlugins().entrySet()) {
            result.put(entry.getKey(), entry.getValue().versionCode);
        }

        return result;
    }

    private String getPluginApkPath(String packageName) {
        return pluginDir + File.separator + packageName + ".apk";
    }


    public Map<String, LazyPlugin> getPlugins() {
        synchronized (lock) {
            // Built once; later calls return this same map even when files were added to the
            // directory by other means than installPlugin.
            if (plugins == null) {
                plugins = Collections.synchronizedMap(new HashMap<String, LazyPlugin>());

                File dirFile = new File(pluginDir);

                // A missing or unlistable directory leaves the cache empty, and only later
                // installs fill it.
                if (!dirFile.exists() || dirFile.listFiles() == null) {
                    return plugins;
                }
                for (File file : dirFile.listFiles()) {
                    LazyPlugin plugin = new LazyPlugin();

                    String fileName = file.getName();
                    // Matches any name ending in apk, with or without a dot before it.
                    if (fileName.endsWith("apk")) {
                        plugin.local = file.getAbsolutePath();
                        PackageInfo packageInfo = PluginHolder.getInstance().context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES
                                | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
                        // When the archive can't be parsed, versionCode and packageName keep
                        // LazyPlugin's defaults, yet the entry is still stored.
                        if (packageInfo != null) {
                            plugin.versionCode = packageInfo.versionCode;
                            plugin.packageName = packageInfo.packageName;
                        }

                        plugins.put(plugin.packageName, plugin);
                    }
                }
            }

            return plugins;
        }
    }


    public void installPlugin(LazyPlugin plugin) {
        synchronized (lock) {
            if (plugin == null || TextUtils.isEmpty(plugin.packageName)) {
                return;
            }
            // Builds the cache first, as deletePluginByPackageName does: it is updated below.
            getPlugins();

            File target = new File(pluginDir, plugin.packageName + ".apk");
            // An older file for the same package is removed first with its cache entry; if the new
            // source is missing below, the package is left uninstalled.
            if (target.exists()) {
                FileUtil.deleteRecursively(target);
                plugins.remove(plugin.packageName);
            }

            if (TextUtils.isEmpty(plugin.local) || !new File(plugin.local).exists()) {
                return;
            }

            File src = new File(plugin.local);
            // renameTo can fail, for example across file systems; the file is then copied instead
            // and the source stays in place.
            if (!src.renameTo(target)) {
                FileUtil.copyFile(src.getAbsolutePath(), target.getAbsolutePath());
            }

            plugin.local = target.getAbsolutePath();
            // The version is read from the archive now at target and, when the archive can be
            // parsed, overrides any versionCode the caller set.
            PackageInfo packageInfo = PluginHolder.getInstance().context.getPackageManager().getPackageArchiveInfo(plugin.local, PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                plugin.versionCode = packageInfo.versionCode;
            }

            plugins.put(plugin.packageName, plugin);

            // Preloads only packages PluginHolder doesn't already hold.
            if (!PluginHolder.getInstance().pluginPackages.containsKey(plugin.packageName)) {
                PluginLoader.preloadPlugin(plugin.local);
            }
        }
    }

    /**
     * Preloads every apk in the directory without the lock and without touching the cache.
     */
    public void loadAllPlugins() {

        File dirFile = new File(pluginDir);
        if (!dirFile.exists() || dirFile.listFiles() == null) {
            return;
        }

        for (File file : dirFile.listFiles()) {
            if (file.getName().endsWith("apk")) {
                PluginLoader.preloadPlugin(file.getPath());
            }
        }
    }


    private String stripApkSuffix(String packageName) {
        // Drops the last four characters when the name ends in apk, so "com.a.apk" becomes
        // "com.a".
        if (!packageName.endsWith("apk")) {
            return packageName;
        } else {
            return packageName.substring(0, packageName.length() - 4);
        }

    }

    public void clearPluginDir() {
        File fileDir = new File(pluginDir);
        if (fileDir.exists()) {
            FileUtil.clearDirectory(fileDir);
        }
    }

    /**
     * 版本号比主app大，或千位以下部分（versionCode % 1000）比主app大的插件，删掉。
     */
    public void removeOutdatedPlugins(PluginSetInfo pluginSetInfo, int hostVersionCode) {

        // A null or empty map is logged as a warning and nothing is deleted.
        if (pluginSetInfo.lazy_plugins == null || pluginSetInfo.lazy_plugins.size() == 0) {
            PluginManager.getInstance().getLogger().warn("lazyplugin update", "site.json lazy_plugins map empty");
            return;
        }

        String packageName;
        int versionCode;
        int majorPluginVersion;
        int minorPluginVersion;
        // Host 5012 splits into 5 and 12. Plugin 5020 is larger than the host and is deleted; 4015
        // is not larger, but 15 is above 12, so it is deleted too; 4010 is kept.
        int majorAppVersion = hostVersionCode / 1000;
        int minorAppVersion = hostVersionCode % 1000;
        // Names come from the set info, not from local files, so a listed package that isn't
        // installed only costs a lookup and a missing-file check.
        for (Map.Entry<String, Integer> entry : pluginSetInfo.lazy_plugins.entrySet()) {
            packageName = entry.getKey();
            versionCode = entry.getValue();
            majorPluginVersion = versionCode / 1000;
            minorPluginVersion = versionCode % 1000;

            if (versionCode > hostVersionCode) {
                deletePluginByPackageName(packageName);
            } else if (minorPluginVersion > minorAppVersion) {
                deletePluginByPackageName(packageName);
            }
        }
    }

    public boolean deletePluginByPackageName(String packageName) {
        synchronized (lock) {
            // Builds the cache first, since plugins is null until getPlugins runs.
            getPlugins();
            if (plugins.containsKey(packageName)) {
                plugins.remove(packageName);
            }

            String path = getPluginApkPath(packageName);
            File apk = new File(path);
            if (apk.exists()) {
                // Returns File.delete's result; a missing file counts as success, and the cache
                // entry is removed either way.
                boolean result = apk.delete();
                PluginManager.getInstance().getLogger().info("deletePluginByPackageName", "del - packageName : " + packageName + " delResult : " + result);
                return result;
            } else {
                return true;
            }
        }
    }

    public String getPluginDir() {
        // Sets the directory lazily when initPluginDir hasn't run, unlike the other methods, which
        // read pluginDir directly.
        if (TextUtils.isEmpty(pluginDir)) {
            initPluginDir();
        }
        return pluginDir;
    }
}
