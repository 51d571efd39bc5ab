/*
 * Application subclass that supplies YMTSupportApp with the app's info and config providers,
 * launch screen and release settings, and keeps a static reference to itself. attachBaseContext
 * and onCreate each publish that reference before calling super and wrap their work in NBS
 * instrumentation begin and end calls. Both run only when no PatchProxy result is supported.
 */
package com.cyrotec.app.mass;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.manager.AppInfoManager;
import com.cyrotec.app.mass.manager.YmtConfig;
import com.cyrotec.app.stat.TimeUtils;

@NBSInstrumented
public class YMTApp extends YMTSupportApp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static YMTApp ymtApp;

    public YMTApp() {
        AppMethodBeat.i(25575);
        AppMethodBeat.o(25575);
    }

    @Override
    public IAppInfoProvider getAppInfo() {
        AppMethodBeat.i(69362);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1166, new Class[0], IAppInfoProvider.class);
        if (result.isSupported) {
            IAppInfoProvider patched = (IAppInfoProvider) result.result;
            AppMethodBeat.o(69362);
            return patched;
        }
        // Hands out the shared AppInfoManager singleton as the info provider rather than a new
        // object per call.
        AppInfoManager manager = AppInfoManager.getInstance();
        AppMethodBeat.o(69362);
        return manager;
    }

    @Override
    public IConfigProvider getConfig() {
        AppMethodBeat.i(69363);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1167, new Class[0], IConfigProvider.class);
        if (result.isSupported) {
            IConfigProvider patched = (IConfigProvider) result.result;
            AppMethodBeat.o(69363);
            return patched;
        }
        // Config comes from the YmtConfig singleton in the same way.
        YmtConfig config = YmtConfig.getInstance();
        AppMethodBeat.o(69363);
        return config;
    }

    @Override
    public Class<? extends Activity> getLaunchActivity() {
        return SplashActivity.class;
    }

    @Override
    public int getReleaseType() {
        return 2;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        AppMethodBeat.i(25568);
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 1168, new Class[]{Context.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25568);
            return;
        }
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        // Set before super, so code reached from the parent's attachBaseContext can already get
        // this instance through getApp.
        ymtApp = this;
        super.attachBaseContext(base);
        // MultiDex must run after the base context is attached and before classes from secondary
        // dex files load, so it follows super here.
        MultiDex.install(YMTApp.this);
        NBSAppInstrumentation.attachBaseContextEndIns();
        AppMethodBeat.o(25568);
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(25569);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1169, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25569);
            return;
        }
        NBSAppInstrumentation.applicationCreateBeginIns();
        // Starts timing under the key app_onCreate before the parent's startup work runs.
        TimeUtils.beginTiming("app_onCreate");
        // Assigned again so getApp returns this instance even when attachBaseContext took the
        // patched path and returned early.
        ymtApp = this;
        super.onCreate();

        NBSAppInstrumentation.applicationCreateEndIns();
        AppMethodBeat.o(25569);
    }

    public static YMTApp getApp() {
        // Null until attachBaseContext or onCreate has run on the application.
        return ymtApp;
    }
}
