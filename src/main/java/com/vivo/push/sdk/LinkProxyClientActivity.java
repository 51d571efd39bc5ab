/*
 * Extends the push SDK's LinkProxyActivity only to wrap its lifecycle and key callbacks in
 * tracing. Each override marks method entry and exit with AppMethodBeat and reports start and end
 * points to the NBS agent around the super call. Every call and return value is passed through to
 * the parent.
 */
package com.vivo.push.sdk;

import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.vivo.push.sdk.service.LinkProxyActivity;

@NBSInstrumented
public class LinkProxyClientActivity extends LinkProxyActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(65668);
        // Tracing starts before super.onCreate and activityCreateEndIns follows it, so the
        // measured span covers the parent's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(65668);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(65664);
        // The key action is recorded before the parent handles it, and the parent's result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(65664);
        return onKeyDown;
    }

    @Override
    protected void onRestart() {
        AppMethodBeat.i(65663);
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(65663);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(65667);
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(65667);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(65665);
        // onStart and onStop notify the application state monitor before calling super; only
        // onStart adds an end marker afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(65665);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(65666);
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        AppMethodBeat.o(65666);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unlike the other overrides, this one has no entry and exit markers; super runs first and
        // the focus change is then passed to AppMethodBeat along with this activity.
        AppMethodBeat.at(this,hasFocus);
    }
}
