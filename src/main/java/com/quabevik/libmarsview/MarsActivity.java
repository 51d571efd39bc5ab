/*
 * Plain concrete version of BaseMarsActivity: it adds no extra interceptors, loads the intent's
 * URL unchanged and leaves the page hooks empty. Its lifecycle and key overrides wrap the base
 * behavior in performance-tracing calls.
 */
package com.quabevik.libmarsview;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

@NBSInstrumented
public class MarsActivity extends BaseMarsActivity {

    /**
     * Opens this class through openView, so it starts in a new task with the url extra.
     */
    public static void openMarsView(Context context,String url){
        AppMethodBeat.i(45998);
        openView(context, url, MarsActivity.class);
        AppMethodBeat.o(45998);
    }

    @Override
    public List<IUrlIntercept> addExtraIntercept() {
        // initIntercepts accepts null and adds no interceptors for it.
        return null;
    }

    @Override
    public String handleUrl(String url, String userId, String accessToken, String channel, String homeUrl) {
        // The login values are ignored, so a reload from onResetUserId loads the same address
        // again.
        return url;
    }

    @Override
    public void onPageFinish(WebView view) {

    }

    @Override
    public void onPageLoading(WebView view, int progress) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket super.onCreate, so the measured time includes the base setup
        // and the first loadUrl call.
        AppMethodBeat.i(45997);
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(45997);
    }


    @Override
    protected void onStart() {
        AppMethodBeat.i(46001);
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(46001);
    }

    @Override
    protected void onRestart() {
        AppMethodBeat.i(45999);
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(45999);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(46003);
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(46003);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(46002);
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        AppMethodBeat.o(46002);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(46000);
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The base result is kept so the tracing exit call can run before it is returned.
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(46000);
        return onKeyDown;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
