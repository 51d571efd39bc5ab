package com.cyrotec.app.mass.ymtinternal.tasks;

import android.os.Build;

import com.gyf.cactus.Cactus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.apm.YmtApmManager;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.lib.launcher.task.BaseTask;

public class YmtApmTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The crash handler goes on the thread that runs this task: the main thread. */
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Monitoring uses the TingYun (NBS) license key and the Bugly app key from the config.
        YmtApmManager.initMonitoring(BaseYMTApp.getApp().getConfig().getTingYunKey(), BaseYMTApp.getApp().getConfig().getAppKey());
        //for cactus 进程保活
        BaseYMTApp.getApp().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1656, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // True only below API level 25.
                boolean isDev = Build.VERSION.SDK_INT < 25;
                // If no drawable matches the name from getNotificationIconName(), getIdentifier returns 0.
                Cactus.getInstance().setChannelId("ymt_cactus").setChannelName("示例应用").setSmallIcon(BaseYMTApp.getContext().getResources()
                        .getIdentifier(BaseYMTApp.getApp().getConfig().getNotificationIconName(),
                                "drawable",
                                BaseYMTApp.getApp().getPackageName()))
                        .setTitle("ymt_cactus").setContent("示例应用正在运行").setMusicEnabled(true).isDebug(isDev).setOnePixEnabled(false).setCrashRestartUIEnabled(false).register(BaseYMTApp.getApp());

            }
        });
    }
}
