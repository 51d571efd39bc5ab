/*
 * Sends refreshed registration info to the bound push service on an AsyncTask worker thread; the
 * manager's updateConnectInfo starts it. It passes the JSON from buildRegisterInfoJson to the AIDL
 * updateConnectInfo call. It checks pushService inside the task because the binding can drop
 * between queuing and running.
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

public class YmtPushClientLocalManager$3 extends AsyncTask<Object, Object, Object> {
    public static ChangeQuickRedirect patchRedirect;
    final YmtPushClientLocalManager manager;

    YmtPushClientLocalManager$3(YmtPushClientLocalManager manager) {
        this.manager = manager;
    }

    @Override
    public Object doInBackground(Object... params) {
        AppMethodBeat.i(70278);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 2248, new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            Object patchedResult = proxyResult.result;
            AppMethodBeat.o(70278);
            return patchedResult;
        } else {
            ThreadMonitor.preRunAction("com/cyrotec/app/push/ymtpush/YmtPushClientLocalManager$3", "AsyncTask");

            try {
                // A null field means the service disconnected after the task was queued; the
                // update is then dropped without rebinding.
                if (this.manager.pushService != null) {
                    this.manager.pushService.updateConnectInfo(YmtPushClientLocalManager.buildRegisterInfoJson());
                }
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            AppMethodBeat.o(70278);
            return null;
        }
    }
}
