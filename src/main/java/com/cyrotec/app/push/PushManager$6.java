/*
 * AsyncTask that sets the JPush alias for the current user in the background. The alias is the
 * configured alias prefix followed by the user id. It returns null and has no result handling.
 */
package com.cyrotec.app.push;

import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

public class PushManager$6 extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$6(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        AppMethodBeat.i(69937);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{objArr}, this, changeQuickRedirect, false, 1956, new Class[]{Object[].class}, Object.class);
        if (proxy.isSupported) {
            Object result = proxy.result;
            AppMethodBeat.o(69937);
            return result;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$6", "AsyncTask");
        // The alias is built the same way as the OPPO alias in PushManager$1, so both services
        // address the user by one alias string.
        JPushInterface.setAlias(BaseYMTApp.getContext(), 0, BaseYMTApp.getApp().getConfig().getAliasPrefix() + BaseYMTApp.getApp().getUserInfo().getUserId());
        AppMethodBeat.o(69937);
        return null;
    }
}
