/*
 * Listener for the vivo alias-binding call. It writes the returned state to the debug log and
 * takes no other action, so a failed bind is neither retried nor traced.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.log.util.LogUtil;

public class PushManager$5 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$5(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    @Override
    public void onStateChanged(int i) {
        AppMethodBeat.i(69936);
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1955, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69936);
            return;
        }
        // Every state value, success or failure, is handled the same way.
        LogUtil.logDebugTagOne("vivo push bindAlias onStateChanged:" + i);
        AppMethodBeat.o(69936);
    }
}
