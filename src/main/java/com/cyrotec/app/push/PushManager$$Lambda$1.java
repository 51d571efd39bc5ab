/*
 * Adapts a PushManager to RxJava's Action1 so that each emitted HmsMessaging value is forwarded to
 * the manager's lambda$onRegister$1 handler. The constructor is private, so lambdaFactory$ is the
 * only way to get an instance. call then casts each item and delegates to the manager.
 */
package com.cyrotec.app.push;

import com.huawei.hms.push.HmsMessaging;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public final /* synthetic */ class PushManager$$Lambda$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Manager that receives every item; it is fixed at construction.
     */
    private final PushManager arg$1;

    private PushManager$$Lambda$1(PushManager pushManager) {
        this.arg$1 = pushManager;
    }

    @Override
    public /* synthetic */ void call(Object obj) {
        AppMethodBeat.i(69921);
        // When a Robust patch reports isSupported, the patched code replaces this body and the
        // delegate is skipped. The o marker still closes the trace opened by i.
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1943, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69921);
            return;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$$Lambda$1", "rx");
        // The cast throws ClassCastException if the stream emits anything other than an
        // HmsMessaging.
        this.arg$1.lambda$onRegister$1((HmsMessaging) obj);
        AppMethodBeat.o(69921);
    }

    public static Action1 lambdaFactory$(PushManager pushManager) {
        AppMethodBeat.i(69922);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pushManager}, null, changeQuickRedirect, true, 1944, new Class[]{PushManager.class}, Action1.class);
        if (proxy.isSupported) {
            Action1 action1 = (Action1) proxy.result;
            AppMethodBeat.o(69922);
            return action1;
        }
        PushManager$$Lambda$1 pushManager$$Lambda$12 = new PushManager$$Lambda$1(pushManager);
        AppMethodBeat.o(69922);
        return pushManager$$Lambda$12;
    }
}
