/*
 * Starts logging: initializes the local log manager and then starts the upload manager, unless a
 * Robust patch has handled the call.
 */
package com.cyrotec.app.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.locallog.LocalLogManager;
import com.cyrotec.app.log.uplog.UpLogManager;

public class YmtLoggerManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initLoggers() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 929, new Class[0], Void.TYPE).isSupported) {
            LocalLogManager.getInstance().init();
            UpLogManager.getInstance().start();
        }
    }
}
