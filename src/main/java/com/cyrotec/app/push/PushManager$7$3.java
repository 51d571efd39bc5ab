/*
 * Final subscriber of an RxJava chain. For each emitted value it runs the ThreadMonitor hook and
 * then tells PushEventManagerHelper that data changed; the value itself is ignored.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public class PushManager$7$3 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$7 parent;

    PushManager$7$3(PushManager$7 parent) {
        this.parent = parent;
    }

    /**
     * A supported PatchProxy call replaces the whole body, and then no change notification is
     * sent.
     */
    @Override
    public void call(Object value) {
        AppMethodBeat.i(69943);
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1960, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69943);
        } else {
            ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$7$3", "rx");
            PushEventManagerHelper.notifyDataChange();
            AppMethodBeat.o(69943);
        }
    }
}
