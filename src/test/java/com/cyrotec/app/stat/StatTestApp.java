package com.cyrotec.app.stat;

import android.app.Activity;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.mass.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The test host of the stat and APM tests: TestApp, plus the current activity that a resumed page
 * sets, a numeric function code (the stats parse it), and the config's SDK keys and API config
 * (the app's raw config, which points the API at loopback).
 */
public class StatTestApp extends TestApp {
    public static final String FCODE = "301";
    public static final String TINGYUN_KEY = "tingyun-licence";
    public static final String APP_KEY = "bugly-app-id";

    private Activity current;

    @Override public Activity getCurrentActivity() { return current; }
    @Override public void setCurrentActivity(Activity activity) { current = activity; }

    @Override
    public IAppInfoProvider getAppInfo() {
        return answer(IAppInfoProvider.class, super.getAppInfo(), "getFCode", FCODE);
    }

    @Override
    public IConfigProvider getConfig() {
        IConfigProvider config = answer(IConfigProvider.class, super.getConfig(), "getTingYunKey", TINGYUN_KEY);
        config = answer(IConfigProvider.class, config, "getApiConfig", R.raw.config);
        return answer(IConfigProvider.class, config, "getAppKey", APP_KEY);
    }

    /** The provider, with one getter answering the given value. */
    private static <T> T answer(Class<T> type, T provider, String getter, Object value) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals(getter)) return value;
            try {
                return method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    /**
     * A fresh UpLogManager (an earlier test may have started the singleton's reporter) and the
     * list where it holds what is pushed until its reporter starts.
     */
    @SuppressWarnings("unchecked")
    public static List<LogEntity> newUpLog() throws ReflectiveOperationException {
        Field instance = UpLogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field pending = UpLogManager.class.getDeclaredField("pendingEntries");
        pending.setAccessible(true);
        return (List<LogEntity>) pending.get(UpLogManager.getInstance());
    }
}
