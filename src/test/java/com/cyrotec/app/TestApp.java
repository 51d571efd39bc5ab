/*
 * Supplies a minimal BaseYMTApp for Robolectric tests: every host query answers a fixed empty,
 * false, zero or null value, and every provider is a dynamic proxy that logs each call into the
 * static calls list and answers a default for its return type. attachBaseContext first clears
 * BaseYMTApp's static app field by reflection, so the new Application that Robolectric builds for
 * each test is the one the base class keeps. Tests read calls to see which provider methods the
 * code under test used and with which arguments.
 */
package com.cyrotec.app;

import android.app.Activity;
import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.interfaces.IUserInfoProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The Application of the tests until YMTApp compiles: a BaseYMTApp whose providers answer empty values
 * and record each call as "method[args]" in {@link #calls}.
 */
public class TestApp extends BaseYMTApp {
    /**
     * Static and synchronized because proxies may be called from any thread and entries build up
     * across tests; a call f(1, "a") is stored as "f[1, a]", and a call with no arguments as
     * "fnull", since the proxy then receives null args.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Creates a new proxy on each call, so two calls to the same getter return different objects
     * that share only the calls list.
     */
    private static <T> T provider(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args));
            Class<?> r = method.getReturnType();
            // Primitive return types need a boxed value of the matching type, because a null
            // returned for a primitive fails at the caller; object and boxed types get "" for
            // String and null otherwise.
            if (r == String.class) return "";
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == double.class) return 0d;
            return null;
        }));
    }

    @Override
    public void attachBaseContext(Context base) {
        // The static field is cleared before the base class attaches, so it finds no instance left
        // from an earlier test.
        forgetPreviousApp();
        super.attachBaseContext(base);
    }

    /** BaseYMTApp keeps the first Application it sees; each test has a new one, so the last test's is dropped. */
    public static void forgetPreviousApp() {
        try {
            // The field is static, so set takes null as its target; a missing field becomes an
            // IllegalStateException that fails the test at once.
            Field app = BaseYMTApp.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public boolean isDebug() { return false; }
    @Override public Activity getCurrentActivity() { return null; }
    @Override public String getCurrentRefExt() { return ""; }
    @Override public String getCurrentPageId() { return ""; }
    @Override public String getCurrentPageName() { return ""; }
    @Override public String getLastRefExt() { return ""; }
    @Override public String getLastPageId() { return ""; }
    @Override public String getLastPageName() { return ""; }
    @Override public Class<? extends Activity> getLaunchActivity() { return null; }
    /**
     * Points the SD path at the app's files directory, which getFilesDir creates inside the
     * Robolectric sandbox.
     */
    @Override public String getSdPath() { return getFilesDir().getPath(); }
    @Override public int getReleaseType() { return 0; }
    @Override public IProcessInfoProvider getProcessInfo() { return provider(IProcessInfoProvider.class); }
    @Override public IAppInfoProvider getAppInfo() { return provider(IAppInfoProvider.class); }
    @Override public IDeviceInfoProvider getDeviceInfo() { return provider(IDeviceInfoProvider.class); }
    @Override public IConfigProvider getConfig() { return provider(IConfigProvider.class); }
    @Override public ICommonUIProvider getCommonUIManager() { return provider(ICommonUIProvider.class); }
    @Override public IUserInfoProvider getUserInfo() { return provider(IUserInfoProvider.class); }
    /**
     * The app itself serves as the plugin context.
     */
    @Override public Context getCurrentPluginContext() { return this; }
    @Override public void handlerStatus(int activitySize) { }
    @Override public boolean isAppOnForeground() { return true; }
    @Override public void setCurrentActivity(Activity activity) { }
    @Override public Map<String, String> getExtraParameters() { return Collections.emptyMap(); }
}
