/*
 * Acts as an uncaught-exception handler that chains to the handler the constructing thread already
 * had. On a crash it writes the stack trace to xlog, reports it through UploadExceptionUtils as a
 * crash, and then hands the exception on to the earlier handler.
 */
package com.cyrotec.app.apm;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MainCrashHandler implements Thread.UncaughtExceptionHandler {

    public static ChangeQuickRedirect redirectTarget;

    private Thread.UncaughtExceptionHandler previousHandler;

    public MainCrashHandler() {
        AppMethodBeat.i(68280);
        // Thread.getUncaughtExceptionHandler falls back to the thread's ThreadGroup when no
        // handler was set, so what is chained is fixed here, on the constructing thread, when the
        // handler is built.
        previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
        AppMethodBeat.o(68280);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AppMethodBeat.i(68281);
        // When a Robust patch handles the call, the whole body is skipped, including delegation to
        // the previous handler.
        if (PatchProxy.proxy(new Object[]{t, e}, this, redirectTarget, false, 1, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68281);
            return;
        }
        // The trace is logged and the crash reported ("appcrash") before control passes to the
        // previous handler.
        com.tencent.mars.xlog.Log.e("crash", Log.getStackTraceString(e));
        UploadExceptionUtils.getInstance().reportThrowable(e, UploadExceptionUtils.TYPE_CRASH);
        if (null != previousHandler) {
            previousHandler.uncaughtException(t, e);
        }
        AppMethodBeat.o(68281);
    }
}
