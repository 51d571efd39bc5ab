/*
 * Completion listener for the Huawei turn-on-push task. It only logs the outcome and changes no
 * PushManager state.
 */
package com.cyrotec.app.push;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PushManager$3 implements OnCompleteListener<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$3(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        AppMethodBeat.i(69934);
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1953, new Class[]{Task.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69934);
        } else if (task.b()) {
            Log.i("push", "turnOnPush Complete");
            AppMethodBeat.o(69934);
        } else {
            Log.e("push", "turnOnPush failed: ret=" + task.e().getMessage());
            AppMethodBeat.o(69934);
        }
    }
}
