/*
 * Runs the connection check on an AsyncTask worker thread, so the binder call to the push service
 * stays off the calling thread. It reads the manager's pushService when the task runs, not when it
 * is created, so a disconnect between execute and run makes the task do nothing. Otherwise it
 * sends the current registration JSON built by buildRegisterInfoJson.
 */
package com.cyrotec.app.push.ymtpush;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

public class YmtPushClientLocalManager$2 extends AsyncTask<Object, Object, Object> {
    public static ChangeQuickRedirect patchRedirect;
    final YmtPushClientLocalManager manager;

    YmtPushClientLocalManager$2(YmtPushClientLocalManager manager) {
        this.manager = manager;
    }

    @Override
    public Object doInBackground(Object... params) {
        AppMethodBeat.i(70277);
        // A Robust patch result, when present, replaces the whole task body and becomes the task's
        // return value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 2247, new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            Object patchedResult = proxyResult.result;
            AppMethodBeat.o(70277);
            return patchedResult;
        } else {
            ThreadMonitor.preRunAction("com/cyrotec/app/push/ymtpush/YmtPushClientLocalManager$2", "AsyncTask");
            // onServiceDisconnected may have cleared the field after checkConnection queued this
            // task; the task then returns without rebinding.
            if (this.manager.pushService == null) {
                AppMethodBeat.o(70277);
                return null;
            } else {
                try {
                    this.manager.pushService.connectionCheck(YmtPushClientLocalManager.buildRegisterInfoJson());
                } catch (RemoteException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }

                AppMethodBeat.o(70277);
                return null;
            }
        }
    }
}
