/*
 * Receives OPPO push registration callbacks for a PushManager. On result code zero it sends the
 * returned string to the server as an OPPO token, sets an alias made of the configured alias
 * prefix plus the user id, and reapplies the do-not-disturb setting. Any other code is only traced
 * as an error. The single-int callback only logs its code.
 */
package com.cyrotec.app.push;

import com.heytap.mcssdk.callback.PushAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;

import java.util.Arrays;

public class PushManager$1 extends PushAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$1(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    @Override
    public void a(int i, String str) {
        AppMethodBeat.i(69923);
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 1945, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69923);
            return;
        }
        // The log shows the boolean i == 0, so it reads true or false rather than the raw code.
        Log.i("push", "OPPO推送注册结果:" + (i == 0) + "msg:" + str);
        if (i == 0) {
            this.this$0.registerPushToServer(str, "OPPO");
            // The alias is the prefix concatenated with the user id, for example prefix "u_" and
            // id 42 give "u_42". It is passed as a one-element list.
            com.heytap.mcssdk.PushManager.a().a(Arrays.asList(new String[]{BaseYMTApp.getApp().getConfig().getAliasPrefix() + BaseYMTApp.getApp().getUserInfo().getUserId()}));
            PushManager pushManager = this.this$0;
            // Runs only after a successful registration, so the push setting matches the current
            // do-not-disturb state.
            pushManager.onPushSettingChanged(pushManager.isDoNotDisturbEnabled());
        } else {
            Trace.error("push register fail", "oppo push 注册失败，code:" + i + ",msg:" + str);
        }
        AppMethodBeat.o(69923);
    }

    @Override
    public void a(int i) {
        AppMethodBeat.i(69924);
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1946, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69924);
            return;
        }
        Log.i("push", "OPPO推送反注册结果:" + i);
        AppMethodBeat.o(69924);
    }
}
