package com.cyrotec.app.internet;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.mass.manager.AppInfoManager;
import com.cyrotec.app.mass.manager.DeviceInfoManager;
import com.cyrotec.app.mass.manager.YmtConfig;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the API tests: TestApp running as the main process, with the app's API config (raw/config:
 * the loopback server), app and device info; statuses reach handlerStatus, which renews the session on 2999
 * as the app (YMTSupportApp) does.
 */
public class ApiTestApp extends TestApp {
    public static final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

    @Override
    public IProcessInfoProvider getProcessInfo() {
        return (IProcessInfoProvider) Proxy.newProxyInstance(getClassLoader(), new Class[]{IProcessInfoProvider.class}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            return r == boolean.class ? "isMainProcess".equals(method.getName()) : r == long.class ? 0L : r == String.class ? "" : null;
        });
    }

    @Override
    public IConfigProvider getConfig() {
        return YmtConfig.getInstance();
    }

    @Override
    public IAppInfoProvider getAppInfo() {
        return AppInfoManager.getInstance();
    }

    @Override
    public IDeviceInfoProvider getDeviceInfo() {
        return DeviceInfoManager.getDeviceInfoManager();
    }

    @Override
    public void handlerStatus(int status) {
        statuses.add(status);
        if (status == 2999) {
            API.updateSession(API.SessionUpdateReson.GFW_2999);
        }
    }

    /** Runs the main looper until the condition holds (callbacks come through it), for at most 10 s. */
    public static boolean awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
