/*
 * Listener for the vivo turn-on-push call. States 0 and 1 lead to PushManager.bindVivoAlias, so
 * the alias is bound only after push has been turned on. Every other state is traced as a
 * registration failure, with the state value in the message.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;

public class PushManager$4 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$4(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    @Override
    public void onStateChanged(int i) {
        AppMethodBeat.i(69935);
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1954, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69935);
            return;
        }
        // The state is written both to the debug log and to the push log.
        LogUtil.logDebugTagOne("vivo push turnOnPush onStateChanged:" + i);
        Log.i("push", "vivo push turnOnPush onStateChanged:" + i);
        if (i == 0 || i == 1) {
            this.this$0.bindVivoAlias();
        } else {
            Trace.error("push register fail", "vivo push 注册失败，state:" + i);
        }
        AppMethodBeat.o(69935);
    }
}
