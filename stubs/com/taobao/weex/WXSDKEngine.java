// Stand-in for Weex's WXSDKEngine: remembers the application the engine was started with (no JS runtime here).
package com.taobao.weex;

import android.app.Application;
import android.util.Log;

public class WXSDKEngine {
    private static volatile Application application;

    /** The config is Weex's InitConfig; the app passes none. */
    public static void initialize(Application app, Object config) {
        application = app;
        Log.i("weex", "WXSDKEngine initialized for " + app.getPackageName());
    }
}
