/*
 * Turns an incoming intent into a ymtpage route, starts the matching screen or the launch
 * activity, and then finishes. The route comes from the intent data when its scheme is ymtpage, or
 * from a "ymtpage" extra that starts with "ymtpage", and the extra wins when both are present.
 * onCreate appends a fromRouter marker to the route and resolves it through YmtRouter. When the
 * "is_from_alwayson_notification" extra is present, it also tags both the URL and the resolved
 * intent. If the app has not started yet, the launch activity receives the route as an extra;
 * otherwise the resolved intent is started, with the launch activity as the fallback.
 */
package com.cyrotec.app.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

@PageID("router_page")
@PageName("ymtpage路由页面，处理通知栏点击、deeplink等路由跳转")
@NBSInstrumented
public class RouterActivity extends PageEventActivity{
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit _nbs_trace;

    /**
     * Holds the chosen route. It stays null when neither source supplies one, and grows as query
     * markers are appended in onCreate.
     */
    private String routeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(69979);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1990, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69979);
            return;
        }
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // getScheme can return null for an intent without data, and the TextUtils.isEmpty check
        // below covers that before contentEquals is called.
        String scheme = getIntent().getScheme();

        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("ymtpage")) {
            routeUrl = getIntent().getDataString();
        }

        // a ymtpage address passed as an extra takes precedence over the intent data
        String routerUrl = getIntent().getStringExtra("ymtpage");
        // An extra that is empty or does not start with "ymtpage" is ignored, and any value taken
        // from the intent data is kept.
        if (!TextUtils.isEmpty(routerUrl) && routerUrl.startsWith("ymtpage")) {
            routeUrl = routerUrl;
        }

        // With no route from either source, the user lands on the launch activity. The create-end
        // hook and the closing beat are repeated here because this path returns early.
        if (routeUrl == null) {
            startActivity(new Intent(this, BaseYMTApp.getApp().getLaunchActivity()));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            AppMethodBeat.o(69979);
            return;
        }

        if (routeUrl.contains("?")) {
            routeUrl = routeUrl + "&" + PushConstants.fromRouter + "=1";
        } else {
            routeUrl = routeUrl + "?" + PushConstants.fromRouter + "=1";
        }

        // The route is resolved before the notification flag is appended, so the resolved intent
        // receives that flag only as the boolean extra added below.
        Intent intent = YmtRouter.resolveIntent(routeUrl);

        // Only the presence of the extra is checked, so even an extra set to false leads into this
        // branch.
        if (getIntent().hasExtra("is_from_alwayson_notification")) {
            if (routeUrl.contains("?")) {
                routeUrl = routeUrl + "&is_from_alwayson_notification=true";
            } else {
                routeUrl = routeUrl + "?is_from_alwayson_notification=true";
            }

            if (intent != null) {
                intent.putExtra("is_from_alwayson_notification", true);
            }
        }
        LogUtil.logDebugTransition("launch_type", "from router to go " + routeUrl);
        // Before the app has started, the target is not opened directly. Instead, the launch
        // activity receives the full route in the same "ymtpage" extra that onCreate reads.
        if(!BaseYMTApp.getApp().getProcessInfo().isAppStarted()){
            Intent intentToLaunch = new Intent(this, BaseYMTApp.getApp().getLaunchActivity());
            intentToLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
            if(!TextUtils.isEmpty(routeUrl)){
                intentToLaunch.putExtra("ymtpage", routeUrl);
            }
            startActivity(intentToLaunch);
        }else if(intent == null){
            startActivity(new Intent(this, BaseYMTApp.getApp().getLaunchActivity()));
        }else {
            startActivity(intent);
        }
        // Every path through onCreate ends in finish, so this activity never stays on the back
        // stack.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(69979);
    }

    @Override
    public void onRestart() {
        AppMethodBeat.i(69980);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1991, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69980);
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(69980);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(69981);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1992, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        boolean onKeyDown;
        if (proxy.isSupported) {
            onKeyDown = ((Boolean) proxy.result).booleanValue();
        } else {
            NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
            // Without a patch, the key press is recorded by NBS and then handled by
            // PageEventActivity's onKeyDown.
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        AppMethodBeat.o(69981);
        return onKeyDown;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(69982);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1993, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69982);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(69982);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(69983);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69983);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(69983);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(69984);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1995, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69984);
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(69984);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Matrix is told of the focus change after the superclass has handled it; no patch check
        // guards this method.
        AppMethodBeat.at(this, z);
    }
}
