package com.cyrotec.app.dynamicload.ymtinternal;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.dynamicload.ymtinternal.utils.JsonHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;

/**
 * 插件集管理
 *
 * The plugin set (site.json plus one "<packageName>.apk" per plugin) lives in one of two folders under the
 * plugin directory, common_plugins and common_plugins_1. The current one is kept in PluginDataHelper. A new
 * set is copied into the other folder and, once accepted, that folder becomes current from the next start
 * on: plugins already loaded in this process stay in use until then.
 */
public class CommonPluginManager {
    public static final String SITE_JSON = "site.json";

    private static volatile CommonPluginManager instance;

    /** The folder of the set this process uses; empty until prepare runs. */
    private String pluginDir = "";
    /** Never null: an empty set when the folder has no usable site.json. */
    private PluginSetInfo pluginSetInfo = new PluginSetInfo();
    /** True when the folder's site.json was read and is made for this host. */
    private boolean pluginSetUsable = false;
    /** True once a newer set has been installed in this process and waits for the next start. */
    private volatile boolean pluginSetReady = false;

    public static CommonPluginManager getInstance() {
        if (instance == null) {
            synchronized (CommonPluginManager.class) {
                if (instance == null) {
                    instance = new CommonPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 选择当前插件集目录并读取 site.json。A set made for other host versions is not used.
     */
    public synchronized void prepare() {
        File dir = new File(PluginHolder.getInstance().pluginDir, PluginDataHelper.getInstance().getCommonPluginDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        pluginDir = dir.getAbsolutePath();
        pluginSetReady = false;
        PluginSetInfo info = readPluginSetInfo(dir);
        if (info != null && !isForHost(info)) {
            PluginManager.getInstance().getLogger().warn("plugin set not for host", "host:" + PluginHolder.getInstance().hostVersion + " minHost:" + info.minHost + " maxHost:" + info.maxHost);
            info = null;
        }
        pluginSetInfo = info == null ? new PluginSetInfo() : info;
        pluginSetUsable = info != null;
    }

    /**
     * 加载插件集: ymt_main first (the dispatcher lets more loads run once it is done), then the other plugins.
     * On the first start of a set, lazy plugins that it marks as outdated for this host are removed.
     */
    public void loadPlugins() {
        if (PluginDataHelper.getInstance().getInt(PluginDataHelper.KEY_LAST_FCODE, 0) != pluginSetInfo.functionCode) {
            LazyPluginManager.getInstance().removeOutdatedPlugins(pluginSetInfo, PluginHolder.getInstance().hostVersion);
            PluginDataHelper.getInstance().putInt(PluginDataHelper.KEY_LAST_FCODE, pluginSetInfo.functionCode);
        }
        if (!pluginSetUsable) {
            return;
        }
        PluginLoaderDispatcher dispatcher = PluginManager.getInstance().loaderDispatcher;
        if (isPluginAvailable(PluginManager.mainPackageName)) {
            dispatcher.enqueue(PluginManager.mainPackageName);
        }
        File[] files = new File(pluginDir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".apk") && !name.equals(PluginManager.mainPackageName + ".apk")) {
                dispatcher.enqueue(name.substring(0, name.length() - 4));
            }
        }
    }

    /**
     * 安装新插件集: {@code file} is a folder holding site.json and the plugin apks. An older set, one not newer
     * than the current, or one made for other host versions is rejected. A failed copy (storage full) is
     * reported through onPluginSetCopyError.
     */
    public synchronized void installPlugin(File file) {
        PluginSetInfo info = readPluginSetInfo(file);
        if (info == null || info.version <= pluginSetInfo.version || !isForHost(info)) {
            PluginManager.getInstance().getLogger().warn("plugin set rejected", file.getAbsolutePath() + " version:" + (info == null ? "none" : info.version + "") + " current:" + pluginSetInfo.version);
            return;
        }
        String target = PluginDataHelper.COMMON_PLUGINS.equals(new File(pluginDir).getName()) ? PluginDataHelper.COMMON_PLUGINS_1 : PluginDataHelper.COMMON_PLUGINS;
        File targetDir = new File(PluginHolder.getInstance().pluginDir, target);
        FileUtil.deleteRecursively(targetDir);
        PluginEventListener listener = PluginManager.getInstance().getEventListener();
        if (!FileUtil.copyDirectory(file.getAbsolutePath(), targetDir.getAbsolutePath(), true)) {
            FileUtil.deleteRecursively(targetDir);
            if (listener != null) {
                listener.onPluginSetCopyError();
            }
            return;
        }
        PluginDataHelper.getInstance().setCommonPluginDir(target);
        pluginSetReady = true;
        if (listener != null) {
            listener.onPluginSetVersionChange(pluginSetInfo.version, info.version);
        }
    }

    public PluginPackage loadPluginPackage(String packageName) {
        if (!pluginSetUsable) {
            return null;
        }
        return PluginLoader.loadPlugin(getPluginApkPath(packageName), packageName);
    }

    public String getPluginApkPath(String packageName) {
        return pluginDir + File.separator + packageName + ".apk";
    }

    public boolean isPluginAvailable(String packageName) {
        return new File(getPluginApkPath(packageName)).exists();
    }

    public PluginSetInfo getPluginSetInfo() {
        return pluginSetInfo;
    }

    public boolean isPluginSetReady() {
        return pluginSetReady;
    }

    public String getPluginDir() {
        return pluginDir;
    }

    private static boolean isForHost(PluginSetInfo info) {
        int host = PluginHolder.getInstance().hostVersion;
        return info.minHost <= host && host <= info.maxHost;
    }

    /** The set's site.json, or null when it is missing or unreadable. */
    private static PluginSetInfo readPluginSetInfo(File dir) {
        File json = new File(dir, SITE_JSON);
        if (!json.isFile()) {
            return null;
        }
        try {
            return JsonHelper.fromJson(FileUtil.readAll(new FileInputStream(json)), PluginSetInfo.class);
        } catch (Exception e) {
            LocalLog.log(e);
            PluginManager.getInstance().getLogger().error("read site.json error", json.getAbsolutePath() + ">>msg:" + e.getMessage());
            return null;
        }
    }
}
