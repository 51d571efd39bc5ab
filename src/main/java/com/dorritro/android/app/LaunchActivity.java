/*
 * Works as a pass-through screen. It takes the "ad" extra set by Initializations.startLaunchPage,
 * starts WebViewPage with that extra in a new task and finishes at once. It never sets a layout of
 * its own. The remaining overrides only wrap the super calls with tracing hooks.
 */
package com.dorritro.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorritro.android.app.log.DevLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
public class LaunchActivity extends Activity {

    /**
     * Tag for DevLog messages, set from the simple class name in the static initializer.
     */
    public static final String TAG;

    public NBSTraceUnit _nbs_trace;

    static {
        AppMethodBeat.i(55769);
        TAG = LaunchActivity.class.getSimpleName();
        AppMethodBeat.o(55769);
    }

    /**
     * With no intent, logs an error and returns without starting WebViewPage or finishing. A
     * missing "ad" extra is forwarded as null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(55767);
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            DevLog.error(TAG, "Intent can not be null");
            NBSAppInstrumentation.activityCreateEndIns();
            AppMethodBeat.o(55767);
            return;
        }
        startQDUniloanPage(getIntent().getStringExtra("ad"));
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(55767);
    }

    /**
     * 跳转到网页页面
     */
    public void startQDUniloanPage(String ad) {
        AppMethodBeat.i(55768);
        // Calling finish() right after startActivity closes this screen, so it is not left behind
        // the web page.
        final Intent intent = new Intent(this, WebViewPage.class);
        intent.putExtra("ad", ad);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        AppMethodBeat.o(55768);
    }

    /**
     * Records the key with the instrumentation and returns super's answer unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(55771);
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(55771);
        return handled;
    }

    /**
     * The lifecycle overrides from here on only add tracing: a hook before the super call and,
     * except in onStop, another after it.
     */
    @Override
    protected void onRestart() {
        AppMethodBeat.i(55770);
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(55770);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(55774);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(55774);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(55772);
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(55772);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(55773);
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(55773);
    }

    /**
     * Reports the focus change to AppMethodBeat after the platform has handled it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
