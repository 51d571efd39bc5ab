// Stand-in for the main UI plugin (com.cyrotec.app.mass.ymt_main)'s Application: registered as a loaded plugin, its onCreate reports the plugin ready to the host.
package com.cyrotec.app.mass.ymt_main;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.router.YmtRouter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The real plugin is an APK the host downloads and loads from its dex; Robolectric cannot load a dex, so this
 * class and its pages sit on the host's class path and {@link #install} does what PluginLoader.loadPluginSync
 * and dispatchAppOnCreate do for a loaded APK.
 */
public class MainPluginApp extends Application {
    /**
     * The plugin set's page table, as the set's site.json carries it ("plugin/Activity"): each page the host routes
     * to stands on the main page, the web pages on the web page.
     */
    static final String SITE_JSON = "{\"functionCode\":1,\"minHost\":1000,\"maxHost\":1000,\"pages\":{\"main_page\":\"ymt_main/MainActivity\",\"webpage\":\"ymt_main/WebPageActivity\""
            + ",\"message_webpage\":\"ymt_main/WebPageActivity\",\"main_activity\":\"ymt_main/MainActivity\",\"main_splash\":\"ymt_main/MainActivity\""
            + ",\"daily_recommend_users\":\"ymt_main/MainActivity\",\"my_messages\":\"ymt_main/MainActivity\",\"text_message\":\"ymt_main/MainActivity\""
            + ",\"native_chat\":\"ymt_main/MainActivity\",\"sms_login\":\"ymt_main/MainActivity\",\"write_user_info\":\"ymt_main/MainActivity\""
            + ",\"bind_sub_account\":\"ymt_main/MainActivity\"}}";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.getInstance().getEventListener().onAppOnCreate(PluginManager.mainPackageName);
    }

    /**
     * Writes the set's page table (unless the set has one) and reloads the router's, then registers the plugin
     * package with its Application and pages and runs the Application's onCreate. Call on the main thread, once
     * the host has started its plugins (PluginManager.initPlugins set the event listener).
     */
    public static void install(Context context) throws IOException {
        File site = new File(CommonPluginManager.getInstance().getPluginDir(), CommonPluginManager.SITE_JSON);
        if (!site.isFile()) {
            try (FileWriter w = new FileWriter(site)) {
                w.write(SITE_JSON);
            }
        }
        YmtRouter.reset();

        PluginHolder holder = PluginHolder.getInstance();
        if (holder.classLoader == null) {
            holder.classLoader = context.getClassLoader();
        }
        if (holder.pluginResources == null) {
            holder.pluginResources = context.getResources();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PluginManager.mainPackageName;
        info.applicationInfo = new ApplicationInfo(context.getApplicationInfo());
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.className = MainPluginApp.class.getName();
        info.activities = new ActivityInfo[]{page(info, MainActivity.class), page(info, WebPageActivity.class)};
        PluginPackage plugin = new PluginPackage(CommonPluginManager.getInstance().getPluginApkPath(info.packageName), info);
        PluginLoader.createPluginApplication(holder.context, plugin);
        holder.pluginPackages.put(info.packageName, plugin);
        PluginInstrumentation.getInstance().callApplicationOnCreate(plugin.getApplication());
        plugin.setAppOnCreate(true);
    }

    private static ActivityInfo page(PackageInfo info, Class<?> activity) {
        ActivityInfo page = new ActivityInfo();
        page.name = activity.getName();
        page.packageName = info.packageName;
        page.applicationInfo = info.applicationInfo;
        page.launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        page.theme = android.R.style.Theme_DeviceDefault_Light;
        return page;
    }
}
