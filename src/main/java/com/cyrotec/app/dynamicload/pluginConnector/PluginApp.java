/*
 * Base Application for plugins that stores itself statically in onCreate, so getInstance returns
 * null before then. getContext returns BaseYMTApp's context, not this instance.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Application;
import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;

public abstract class PluginApp extends Application implements Thread.UncaughtExceptionHandler {


    protected static PluginApp mInstance;

    public static PluginApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static Context getContext() {
        return BaseYMTApp.getContext();
    }

}
