/*
 * Action1 that carries one SessionUpdateReson into an rx subscription and forwards each emitted
 * value, together with that reason, to API.lambda$uploadAppSessionIdToServerWithReson$1. Before
 * forwarding, call notifies ThreadMonitor.preRunAction with this class name and an "rx" tag.
 */
package com.cyrotec.app.internet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public final class API$$Lambda$1 implements Action1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Fixed at construction and passed unchanged on every call.
     */
    private final API.SessionUpdateReson sessionUpdateReson;

    private API$$Lambda$1(API.SessionUpdateReson sessionUpdateReson) {
        this.sessionUpdateReson = sessionUpdateReson;
    }

    /**
     * The only way to create instances, because the constructor is private; a supported patch may
     * return a different Action1 instead.
     */
    public static Action1 lambdaFactory$(API.SessionUpdateReson sessionUpdateReson) {
        AppMethodBeat.i(68739);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionUpdateReson}, null, quickRedirect, true, 450, new Class[]{API.SessionUpdateReson.class}, Action1.class);
        if (result.isSupported) {
            Action1 action1 = (Action1) result.result;
            AppMethodBeat.o(68739);
            return action1;
        }
        API$$Lambda$1 api$$Lambda$1 = new API$$Lambda$1(sessionUpdateReson);
        AppMethodBeat.o(68739);
        return api$$Lambda$1;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        AppMethodBeat.i(68738);
        if (PatchProxy.proxy(new Object[]{obj}, this, quickRedirect, false, 449, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68738);
            return;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/internet/API$$Lambda$1", "rx");
        API.lambda$uploadAppSessionIdToServerWithReson$1(this.sessionUpdateReson, obj);
        AppMethodBeat.o(68738);
    }
}
