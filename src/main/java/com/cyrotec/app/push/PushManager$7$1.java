/*
 * Action run for a new-message signal from PushManager$7. It maps the enclosing object's numeric
 * channel to a label and calls onNewMessage on its manager.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public class PushManager$7$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager$7 this$1;

    PushManager$7$1(PushManager$7 pushManager$7) {
        this.this$1 = pushManager$7;
    }

    @Override
    public void call(Object obj) {
        AppMethodBeat.i(69940);
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1958, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69940);
            return;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$7$1", "rx");
        String str = "";
        // Channels 1 and 4 map to push, and 3 maps to socket. Any other value leaves str empty,
        // for example channel 2 passes an empty string.
        if (this.this$1.channel == 1 || this.this$1.channel == 4) {
            str = "push";
        } else if (this.this$1.channel == 3) {
            str = "socket";
        }
        Log.i("push_flow_5", "new_msg");
        this.this$1.manager.onNewMessage(str);
        AppMethodBeat.o(69940);
    }
}
