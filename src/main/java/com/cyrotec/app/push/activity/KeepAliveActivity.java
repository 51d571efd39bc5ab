/*
 * Shows a one-pixel activity that closes itself as soon as the screen turns on or the user unlocks
 * the device. The receiver is built in the constructor, so that it can finish the outer instance.
 * In onCreate, PushManager decides the setup: unless its job-scheduler flag reports disabled, the
 * window shrinks to 1×1 at the top-left and the receiver is registered for ACTION_SCREEN_ON and
 * ACTION_USER_PRESENT. receiverRegistered links onCreate to onDestroy, so onDestroy unregisters
 * only a receiver that onCreate actually registered. The other overrides log each lifecycle step
 * and wrap super calls with tracing, behind the usual Robust patch check.
 */
package com.cyrotec.app.push.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.util.LeakFixUtil;

@NBSInstrumented
public class KeepAliveActivity extends Activity{
    /**
     * Prefix for the LogUtil debug lines written from onNewIntent, onResume, onPause, onStop and
     * onDestroy.
     */
    private static final String TAG = "KeepAliveActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit _nbs_trace;

    /**
     * Built once per instance in the constructor and set to null in onDestroy, so nothing may
     * touch it after destruction.
     */
    private BroadcastReceiver screenReceiver;
    /**
     * True only between a registerReceiver call in onCreate and the matching unregisterReceiver
     * call in onDestroy. When the flag path skipped registration, this keeps onDestroy from
     * unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered;

    /**
     * The receiver is only created here and is not registered until onCreate, so a constructed
     * activity listens to nothing yet.
     */
    public KeepAliveActivity() {
        AppMethodBeat.i(69968);
        // closes this activity as soon as the screen turns on or the user unlocks
        screenReceiver = new BroadcastReceiver() {
            // The anonymous receiver has its own patch hook, which is separate from the activity's
            // static field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                AppMethodBeat.i(69978);
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1989, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    AppMethodBeat.o(69978);
                    return;
                }
                // A null intent or any other action is ignored. The registered filter already
                // limits delivery to these two actions, and this check repeats that limit.
                if (intent != null && (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_USER_PRESENT.equals(intent.getAction()))) {
                    KeepAliveActivity.this.finish();
                }
                AppMethodBeat.o(69978);
            }
        };
        AppMethodBeat.o(69968);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(69969);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1980, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69969);
            return;
        }
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Log.i("activityChange",this.getClass().getName() + " onCreate");
        // When PushManager reports the job scheduler as disabled, the window keeps its normal size
        // and no receiver is registered, so screen events will not finish this activity.
        if(!PushManager.getInstance().isJobSchedulerDisabled()) {
            LogUtil.logDebugTagOne("KeepAliveActivityActivity" + "保活 onCreate");
            // shrink the window to a single pixel in the top-left corner
            Window window = getWindow();
            // LEFT|TOP gravity with x = y = 0 anchors the window to the corner, and width = height
            // = 1 leaves a single pixel visible.
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.height = 1;
            params.width = 1;
            window.setAttributes(params);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // The receiver is registered on this activity's context, so onDestroy must unregister
            // it before the activity goes away.
            registerReceiver(screenReceiver, filter);
            // The flag is set only after registerReceiver has returned, so a failed registration
            // never marks the receiver for unregistering.
            receiverRegistered = true;
        }
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(69969);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AppMethodBeat.i(69970);
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1981, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69970);
            return;
        }
        // This only logs the new intent; getIntent() still returns the original one because
        // nothing calls setIntent.
        Log.i("activityChange",this.getClass().getName() + " onNewIntent");
        LogUtil.logDebugTagOne(TAG + " onNewIntent");
        super.onNewIntent(intent);
        AppMethodBeat.o(69970);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(69971);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1982, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69971);
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        Log.i("activityChange", this.getClass().getName() + " onResume");
        LogUtil.logDebugTagOne(TAG + " onResume");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(69971);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(69972);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1983, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69972);
            return;
        }
        Log.i("activityChange",this.getClass().getName() + " onPause");
        LogUtil.logDebugTagOne(TAG + " onPause");
        super.onPause();
        AppMethodBeat.o(69972);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(69973);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1984, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69973);
            return;
        }
        // The stop is reported to the NBS state monitor before the superclass runs its own stop
        // work.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        Log.i("activityChange",this.getClass().getName() + " onStop");
        LogUtil.logDebugTagOne(TAG + " onStop");
        super.onStop();
        AppMethodBeat.o(69973);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(69974);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1985, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69974);
            return;
        }
        Log.i("activityChange",this.getClass().getName() + " onDestroy");
        LogUtil.logDebugTagOne(TAG + " onDestroy");

        // Unregistering happens only when onCreate registered the receiver, which covers the case
        // where the job-scheduler flag skipped registration.
        if (receiverRegistered) {
            unregisterReceiver(screenReceiver);
            receiverRegistered = false;
        }
        // Dropping the reference releases the anonymous receiver, which holds this activity as its
        // outer instance.
        screenReceiver = null;
        // This is called while the activity is still valid, before super.onDestroy runs.
        LeakFixUtil.fixInputMethodLeak(this);
        super.onDestroy();
        AppMethodBeat.o(69974);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(69976);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1987, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        boolean onKeyDown;
        if (proxy.isSupported) {
            onKeyDown = ((Boolean) proxy.result).booleanValue();
        } else {
            NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
            // Without a patch, the key is recorded by NBS and the superclass decides whether the
            // event is consumed.
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        AppMethodBeat.o(69976);
        return onKeyDown;
    }

    @Override
    public void onRestart() {
        AppMethodBeat.i(69975);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69975);
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(69975);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(69977);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69977);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(69977);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Focus changes are passed to Matrix only after the superclass has handled them.
        AppMethodBeat.at(this, z);
    }
}
