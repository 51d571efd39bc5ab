/*
 * Launcher task that starts the payment module by passing the app config's channel to
 * YmtPayManager.init; a Robust patch may replace the body.
 */
package com.cyrotec.app.mass.ymtinternal.tasks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.pay.YmtPayManager;
import com.cyrotec.lib.launcher.task.BaseTask;

public class YmtPayTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1657, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YmtPayManager.init(BaseYMTApp.getApp().getConfig().getChannel());
    }
}
