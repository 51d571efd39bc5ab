/*
 * Gives static logging entry points for the network layer. Most methods forward the tag and text
 * to the logger held by the APIManager singleton, and drop the message when that logger is null. A
 * few write straight to android.util.Log instead, gated on the application's debug flag or, in
 * logPairs, not gated at all. Every method first offers the call to a runtime patch through
 * PatchProxy, and wraps its body in AppMethodBeat enter and exit marks for method tracing.
 */
package com.cyrotec.app.internet.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;

public class APILog {
    /**
     * Patch hook for the static methods below: while it is null no patch applies, and when set,
     * each method's PatchProxy check may take over the call.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The message is lost without error when no logger has been set on APIManager; the logger
     * decides whether and how it is printed.
     */
    public static void logError(String TAG, String content) {
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o on every return path, including
        // the early ones, so trace enter and exit marks stay paired.
        AppMethodBeat.i(68901);
        // isSupported is true when installed patch code has already handled this call, so the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 582, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68901);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logError(TAG, content);
        }
        AppMethodBeat.o(68901);
    }

    public static void logWarn(String TAG, String content) {
        AppMethodBeat.i(68902);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 583, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68902);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logWarn(TAG, content);
        }
        AppMethodBeat.o(68902);
    }

    public static void logInfo(String TAG, String content) {
        AppMethodBeat.i(68903);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 584, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68903);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logInfo(TAG, content);
        }
        AppMethodBeat.o(68903);
    }

    public static void logDebug(String TAG, String content) {
        AppMethodBeat.i(68904);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 585, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68904);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logDebug(TAG, content);
        }
        AppMethodBeat.o(68904);
    }

    /**
     * The trace, dump and raw variants follow the same forwarding pattern; any difference between
     * them lies only in the logger's matching method.
     */
    public static void logErrorTrace(String TAG, String content) {
        AppMethodBeat.i(68905);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 586, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68905);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logErrorTrace(TAG, content);
        }
        AppMethodBeat.o(68905);
    }

    public static void logErrorDump(String TAG, String content) {
        AppMethodBeat.i(68906);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 587, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68906);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logErrorDump(TAG, content);
        }
        AppMethodBeat.o(68906);
    }

    public static void logInfoTrace(String TAG, String content) {
        AppMethodBeat.i(68907);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 588, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68907);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logInfoTrace(TAG, content);
        }
        AppMethodBeat.o(68907);
    }

    public static void logWarnTrace(String TAG, String content) {
        AppMethodBeat.i(68908);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 589, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68908);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logWarnTrace(TAG, content);
        }
        AppMethodBeat.o(68908);
    }

    public static void logErrorRaw(String TAG, String content) {
        AppMethodBeat.i(68909);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 590, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68909);
            return;
        }
        if (APIManager.getInstance().getApiLoger() != null) {
            APIManager.getInstance().getApiLoger().logErrorRaw(TAG, content);
        }
        AppMethodBeat.o(68909);
    }

    /**
     * Unlike the other forwarders, this one drops a null message before it reaches the logger. It
     * routes through logInfoTrace under the fixed tag "ymtNet", so it also passes that method's
     * patch check and null-logger check.
     */
    public static void logNet(String content) {
        AppMethodBeat.i(68910);
        if (PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, 591, new Class[]{String.class}, Void.TYPE).isSupported || content == null) {
            AppMethodBeat.o(68910);
            return;
        }
        logInfoTrace("ymtNet", content);
        AppMethodBeat.o(68910);
    }

    /**
     * Bypasses the APIManager logger entirely and prints at verbose level under "net_debug" only
     * while the app reports debug mode.
     */
    public static void logNetDebug(String content) {
        AppMethodBeat.i(68911);
        if (PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, 592, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68911);
            return;
        }
        if (BaseYMTApp.getApp().isDebug()) {
            Log.v("net_debug", content);
        }
        AppMethodBeat.o(68911);
    }

    /**
     * Joins the two names with an arrow, so "A" and "B" log as "A->B"; a null name prints as
     * "null".
     */
    public static void logNetTransition(String fromSession, String toSession) {
        AppMethodBeat.i(68912);
        if (PatchProxy.proxy(new Object[]{fromSession, toSession}, null, patchRedirect, true, 593, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68912);
            return;
        }
        if (BaseYMTApp.getApp().isDebug()) {
            Log.v("net_debug", fromSession + "->" + toSession);
        }
        AppMethodBeat.o(68912);
    }

    /**
     * Even positions are keys and odd positions are values, so ("id", 5, "name", "x") logs "id ->
     * 5\nname -> x\n". With an odd count the last key is appended bare, an empty array logs an
     * empty line, and null elements print as "null". kvs itself must not be null because
     * kvs.length is read. Output is always written at info level under "kvdump", with no debug
     * check.
     */
    public static void logPairs(Object... kvs) {
        AppMethodBeat.i(68913);
        if (PatchProxy.proxy(new Object[]{kvs}, null, patchRedirect, true, 594, new Class[]{Object[].class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68913);
            return;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < kvs.length) {
            if (i % 2 == 0) {
                sb.append(kvs[i]);
            } else {
                sb.append(" -> ");
                sb.append(kvs[i]);
                sb.append("\n");
            }
            i++;
        }
        Log.i("kvdump", sb.toString());
        AppMethodBeat.o(68913);
    }

    /**
     * Delegates to logErrorRaw, so one call runs two patch checks and two nested trace brackets
     * before reaching the logger.
     */
    public static void logErrorAlias(String TAG, String content) {
        AppMethodBeat.i(68914);
        if (PatchProxy.proxy(new Object[]{TAG, content}, null, patchRedirect, true, 595, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68914);
            return;
        }
        logErrorRaw(TAG, content);
        AppMethodBeat.o(68914);
    }
}
