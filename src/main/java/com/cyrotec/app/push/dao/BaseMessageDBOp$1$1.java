/*
 * Shows the low-storage alert on the app's current activity. BaseMessageDBOp$1 queues it on the
 * app handler once its background check reports under 50 MB free.
 */
package com.cyrotec.app.push.dao;

import android.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BaseMessageDBOp$1$1 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final BaseMessageDBOp$1 storageTask;

    BaseMessageDBOp$1$1(BaseMessageDBOp$1 task) {
        this.storageTask = task;
    }

    @Override
    public void run() {
        AppMethodBeat.i(70047);
        // When a patch reports that it handled the call, the method returns at once, after closing
        // the trace it opened above.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2044, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70047);
            return;
        }
        try {
            // Any exception from building or showing the dialog, such as one caused by the current
            // activity, is caught below and only logged.
            new AlertDialog.Builder(BaseYMTApp.getApp().getCurrentActivity()).setTitle("存储空间不足").setMessage("检测到系统内部存储空间不足50M，可能会影响您的正常使用，请及时清理").create().show();
        } catch (Exception ex) {
            LocalLog.log(ex);
            Trace.error("checkStorage dialog");
        }
        AppMethodBeat.o(70047);
    }
}
