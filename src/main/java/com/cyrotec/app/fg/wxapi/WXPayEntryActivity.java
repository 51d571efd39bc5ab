/*
 * Receives payment results from the WeChat SDK and passes them to the rest of the app as an
 * in-process broadcast. onCreate builds the IWXAPI and hands the launch intent to handleIntent,
 * and onNewIntent does the same for later intents; the SDK then calls back onReq or onResp. onResp
 * forwards pay responses as a bundle and closes the activity. Each override except
 * onWindowFocusChanged is bracketed by AppMethodBeat.i/o with a matching id, and first offers its
 * call to PatchProxy, skipping its own body when the proxy reports the call as supported.
 */
package com.cyrotec.app.fg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.YMTIntent;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Shared by every PatchProxy.proxy call in this class as the redirect to consult.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * Used both to create the IWXAPI and to build the YMTIntent sent from onResp, so both are tied
     * to this one string.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    public NBSTraceUnit traceUnit;

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * on this instance.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(68672);
        // The early return still calls AppMethodBeat.o so the i/o pair stays balanced; any new
        // exit path needs the same call.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 388, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68672);
            return;
        }
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        Intent intent = getIntent();
        // handleIntent parses the intent and calls onReq or onResp on this activity, so a pay
        // result in the launch intent reaches onResp from here.
        wxApi.handleIntent(intent, this);

        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(68672);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AppMethodBeat.i(68673);
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 389, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68673);
            return;
        }
        super.onNewIntent(intent);

        // setIntent replaces the stored intent so later getIntent calls see this one rather than
        // the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        AppMethodBeat.o(68673);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AppMethodBeat.i(68674);
        if (PatchProxy.proxy(new Object[]{resp}, this, patchRedirect, false, 390, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68674);
            return;
        }
        LogUtil.logDebugTagFive("onPayFinish, errCode = " + resp.errCode);
        LogUtil.logDebugTagFive("onPayFinish, errStr = " + resp.errStr);
        LogUtil.logDebugTagFive("onPayFinish, transaction = " + resp.transaction);

        // Only pay responses are forwarded and close the activity; any other type is just logged
        // and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new YMTIntent(APP_ID);

            Bundle bundle = new Bundle();
            // toBundle writes the response's fields into the bundle so a receiver can read the
            // result from the broadcast extras.
            resp.toBundle(bundle);
            intent.putExtras(bundle);

            // LocalBroadcastManager delivers only to receivers in this process, and finish follows
            // right after sending.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
        AppMethodBeat.o(68674);
    }

    @Override
    public void onRestart() {
        AppMethodBeat.i(68675);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 391, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(68675);
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(68675);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(68676);
        // The int is boxed into the argument array with Integer.TYPE as its declared type; when
        // the proxy handles the call, its result is returned in place of super.onKeyDown.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 392, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        boolean onKeyDown;
        if (proxy.isSupported) {
            onKeyDown = (boolean) proxy.result;
        } else {
            NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        AppMethodBeat.o(68676);
        return onKeyDown;
    }

    @Override
        public void onStart() {
            AppMethodBeat.i(68677);
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 393, new Class[0], Void.TYPE).isSupported) {
                AppMethodBeat.o(68677);
                return;
            }
            // The state monitor is told of the start before super.onStart, as onStop likewise
            // reports before super.onStop.
            NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
            super.onStart();
            NBSAppInstrumentation.activityStartEndIns();
            AppMethodBeat.o(68677);
        }

        @Override
        public void onStop() {
            AppMethodBeat.i(68678);
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 394, new Class[0], Void.TYPE).isSupported) {
                AppMethodBeat.o(68678);
                return;
            }
            NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
            super.onStop();
            AppMethodBeat.o(68678);
        }

        @Override
        public void onResume() {
            AppMethodBeat.i(68679);
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 395, new Class[0], Void.TYPE).isSupported) {
                AppMethodBeat.o(68679);
                return;
            }
            NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
            super.onResume();
            NBSAppInstrumentation.activityResumeEndIns();
            AppMethodBeat.o(68679);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // No PatchProxy check here: it always calls super and then passes the focus change to
            // AppMethodBeat.
            super.onWindowFocusChanged(hasFocus);
            AppMethodBeat.at(this, hasFocus);
    }
}
