/*
 * Writes an info-level log entry under a tag prefixed with "appium_log_", but only when the app
 * reports a debug build.
 */
package com.cyrotec.app.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

public class AppiumUtil {
    private static final String logTagPrefix = "appium_log_";

    public static void log(String tag, String msg) {
        AppMethodBeat.i(27768);
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 2545, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27768);
            return;
        }
        // In non-debug builds the call does nothing, so msg is never written to the log.
        if (BaseYMTApp.getApp().isDebug()) {
            Log.i(logTagPrefix + tag, msg);
        }
        AppMethodBeat.o(27768);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
