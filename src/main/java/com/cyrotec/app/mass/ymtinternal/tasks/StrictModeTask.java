/*
 * Sets the process-wide StrictMode VM policy when the launcher runs this task, unless the Robust
 * patch check at the top replaces the body.
 */
package com.cyrotec.app.mass.ymtinternal.tasks;

import android.os.StrictMode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.lib.launcher.task.BaseTask;

public class StrictModeTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Installs an empty VM policy; detectFileUriExposure() runs after build() and does not affect it
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // setVmPolicy replaces any VM policy set earlier in the process.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
}
