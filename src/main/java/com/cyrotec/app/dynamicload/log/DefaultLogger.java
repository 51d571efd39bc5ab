/*
 * Logger that forwards info, error, warn and debug to android.util.Log at the matching level, and
 * drops verbose. Each method first offers the call to the patch proxy and returns early if the
 * proxy handles it. Any Throwable from Log is recorded through LocalLog and printed instead of
 * propagated, so a log call never throws into its caller. Trace markers with a per-method id
 * bracket every exit path.
 */
package com.cyrotec.app.dynamicload.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DefaultLogger implements Logger {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void info(String tag, String msg) {
        AppMethodBeat.i(68350);
        // The early return also records the exit marker, keeping entry and exit paired with the
        // same id.
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 72, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68350);
            return;
        }
        try {
            Log.i(tag, msg);
        } catch (Throwable t) {
            // The failure is recorded and swallowed so the caller continues normally.
            LocalLog.log(t);
            t.printStackTrace();
        }
        AppMethodBeat.o(68350);
    }

    @Override
    public void error(String tag, String msg) {
        AppMethodBeat.i(68351);
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 73, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68351);
            return;
        }
        try {
            // Same path as info, at error level. Failures are recorded and swallowed.
            Log.e(tag, msg);
        } catch (Throwable t) {
            LocalLog.log(t);
            t.printStackTrace();
        }
        AppMethodBeat.o(68351);
    }

    @Override
    public void warn(String tag, String msg) {
        AppMethodBeat.i(68352);
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 74, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68352);
            return;
        }
        try {
            Log.w(tag, msg);
        } catch (Throwable t) {
            LocalLog.log(t);
            t.printStackTrace();
        }
        AppMethodBeat.o(68352);
    }

    /**
     * No proxy check and no trace markers here; the call has no effect.
     */
    @Override
    public void verbose(String tag, String msg) {
        // verbose 日志不输出
    }

    @Override
    public void debug(String tag, String msg) {
        AppMethodBeat.i(68353);
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 75, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68353);
            return;
        }
        try {
            // Same path as info, at debug level.
            Log.d(tag, msg);
        } catch (Throwable t) {
            LocalLog.log(t);
            t.printStackTrace();
        }
        AppMethodBeat.o(68353);
    }
}
