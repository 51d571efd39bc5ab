/*
 * Worker thread that obtains a Huawei push token and registers it with the server through
 * PushManager. It reads the integer HUAWEI_APP_ID from the application's manifest metadata, then
 * asks HmsInstanceId for a token under that id with scope HCM. A non-empty token is forwarded as
 * channel HUAWEI. A missing app id, an empty token or any exception ends the run with only a log
 * or trace entry.
 */
package com.cyrotec.app.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PushManager$2 extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ Context val$context;
    final /* synthetic */ PushManager this$0;

    PushManager$2(PushManager pushManager, Context context) {
        this.this$0 = pushManager;
        this.val$context = context;
        AppMethodBeat.i(69932);
        // Gives the thread a fixed, recognizable name in thread listings.
        setName("com/cyrotec/app/push/PushManager$2");
        AppMethodBeat.o(69932);
    }

    @Override
    public void run() {
        AppMethodBeat.i(69933);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1952, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69933);
            return;
        }
        try {
            int i = 0;
            try {
                // 128 is PackageManager.GET_META_DATA, which metaData needs in order to be filled.
                // getInt returns 0 for an absent key, and a null metaData throws into the outer
                // catch.
                i = BaseYMTApp.getApp().getPackageManager().getApplicationInfo(BaseYMTApp.getApp().getPackageName(), 128).metaData.getInt("HUAWEI_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // Zero covers both a missing key and a failed lookup, and it stops registration before
            // any token request.
            if (i == 0) {
                Log.w("push", "huawei push get config error");
                AppMethodBeat.o(69933);
                return;
            }
            // HmsInstanceId.getToken blocks and must not be called on the main thread, so it runs
            // on this worker.
            String token = HmsInstanceId.getInstance(this.val$context).getToken(String.valueOf(i), "HCM");
            if (!TextUtils.isEmpty(token)) {
                this.this$0.registerPushToServer(token, "HUAWEI");
            } else {
                Trace.error("push register fail", "huawei push 注册失败，getToken is empty");
            }
        } catch (Exception e2) {
            LocalLog.log(e2);
            Log.e("push", "getToken failed.", e2);
        }
        AppMethodBeat.o(69933);
    }
}
