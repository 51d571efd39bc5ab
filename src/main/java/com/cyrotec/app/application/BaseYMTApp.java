/*
 * Abstract Application base that exposes the first attached instance through static accessors and
 * supplies a main-thread Handler on demand. attachBaseContext records the instance, so getApp and
 * getContext return null until it has run. Subclasses must implement the abstract methods, which
 * supply current and previous page data, the launch activity, storage path, provider objects and
 * foreground state.
 */
package com.cyrotec.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.interfaces.IUserInfoProvider;

import java.util.Map;

public abstract class BaseYMTApp extends Application {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written once, by the first instance to attach; a later instance never replaces it.
     */
    private static BaseYMTApp app;

    public static BaseYMTApp getApp() {
        return app;
    }

    /**
     * Returns the same object as getApp, typed as Context, and is null before attachBaseContext.
     */
    public static Context getContext() {
        return app;
    }

    @Override
    public void attachBaseContext(Context base) {
        // If a Robust patch takes this call, neither the parent attach nor the static assignment
        // runs here.
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 38, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        if (app != null) return;
        app = this;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
    }

    /**
     * Created on the first getHandler call and reused afterwards.
     */
    private Handler mainHandler;

    public Handler getHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        if (mainHandler == null) {
            // Bound to the main looper, so work posted from any thread runs on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public abstract boolean isDebug();

    public abstract Activity getCurrentActivity();

    public abstract String getCurrentRefExt();

    public abstract String getCurrentPageId();

    public abstract String getCurrentPageName();

    public abstract String getLastRefExt();

    public abstract String getLastPageId();

    public abstract String getLastPageName();

    public abstract Class<? extends Activity> getLaunchActivity();

    public abstract String getSdPath();

    public abstract int getReleaseType();

    public abstract IProcessInfoProvider getProcessInfo();

    public abstract IAppInfoProvider getAppInfo();

    public abstract IDeviceInfoProvider getDeviceInfo();

    public abstract IConfigProvider getConfig();

    public abstract ICommonUIProvider getCommonUIManager();

    public abstract IUserInfoProvider getUserInfo();

    public abstract Context getCurrentPluginContext();

    public abstract void handlerStatus(int activitySize);

    public abstract boolean isAppOnForeground();

    public abstract void setCurrentActivity(Activity activity);

    public abstract Map<String, String> getExtraParameters();
}
