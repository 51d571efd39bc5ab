/*
 * Shows an otherwise empty Activity whose only work of its own is passing itself to the Getui
 * SDK's GTServiceManager during creation. The other lifecycle overrides only wrap the superclass
 * call with NBS start/end tracing hooks. Every override except onWindowFocusChanged first asks
 * PatchProxy whether a Robust patch takes over the call. Each override opens with AppMethodBeat.i
 * and closes with AppMethodBeat.o using the same id on every exit path. The class holds no state
 * besides the patch hook and the trace unit.
 */
package com.cyrotec.app.push.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.igexin.sdk.GTServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
public class GeTuiKeepAliveActivity extends Activity {
    /**
     * Hook that PatchProxy checks on every call; the patched methods read it, and it is shared by
     * all instances because it is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(69962);
        // A supported result means the patch has already run in place of this body, so the method
        // closes its beat and returns without calling super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1974, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69962);
            return;
        }
        // Tracing starts before super.onCreate, so the traced span includes the framework's own
        // create work.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the push SDK receives an activity that has finished
        // its base creation.
        GTServiceManager.getInstance().onActivityCreate(this);
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(69962);
    }

    @Override
    public void onRestart() {
        AppMethodBeat.i(69963);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1975, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69963);
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(69963);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(69964);
        // When a patch handles the key, the boolean it returns comes from proxy.result instead of
        // super.onKeyDown.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1976, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        boolean onKeyDown;
        if (proxy.isSupported) {
            onKeyDown = ((Boolean) proxy.result).booleanValue();
        } else {
            NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        AppMethodBeat.o(69964);
        return onKeyDown;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(69965);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1977, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69965);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(69965);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(69966);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1978, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69966);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(69966);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(69967);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1979, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69967);
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(69967);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        // The superclass handles the focus change first, and Matrix is told of it afterwards; no
        // patch check runs here.
        super.onWindowFocusChanged(z);
        AppMethodBeat.at(this, z);
    }
}
