/*
 * Prints log messages to android.util.Log only while the application reports debug mode; in other
 * builds every method returns without output. The nine methods map onto four Log priorities: the
 * four error variants use Log.e, the two warn variants Log.w, the two info variants Log.i, and
 * logDebug Log.d. Each method first offers the call to a runtime patch, then checks the debug
 * flag, then prints.
 */
package com.cyrotec.app.internet.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

public class APILoger {
    /**
     * Shared patch hook for all instances; the checks pass this so a patch can act on the calling
     * instance.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Tag and content go to Log.e unchanged; no prefix, formatting or length handling is applied
     * here.
     */
    public void logError(String TAG, String content) {
        AppMethodBeat.i(68915);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 596, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68915);
            return;
        }
        // The debug flag is read from the application on every call rather than cached, so output
        // follows its current value.
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68915);
            return;
        }

        Log.e(TAG, content);
        AppMethodBeat.o(68915);
    }

    /**
     * Same gate as logError, printed at warning priority.
     */
    public void logWarn(String TAG, String content) {
        AppMethodBeat.i(68916);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 597, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68916);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68916);
            return;
        }

        Log.w(TAG, content);
        AppMethodBeat.o(68916);
    }

    public void logInfo(String TAG, String content) {
        AppMethodBeat.i(68917);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 598, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68917);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68917);
            return;
        }

        Log.i(TAG, content);
        AppMethodBeat.o(68917);
    }

    /**
     * Debug-level output, still subject to the debug-mode check, so release builds print nothing.
     */
    public void logDebug(String TAG, String content) {
        AppMethodBeat.i(68918);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 599, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68918);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68918);
            return;
        }

        Log.d(TAG, content);
        AppMethodBeat.o(68918);
    }

    /**
     * Adds no stack trace or extra detail: the content is printed exactly as logError would print
     * it.
     */
    public void logErrorTrace(String TAG, String content) {
        AppMethodBeat.i(68919);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 600, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68919);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68919);
            return;
        }

        Log.e(TAG, content);
        AppMethodBeat.o(68919);
    }

    /**
     * Also identical in output to logError; the dump name changes nothing about the text.
     */
    public void logErrorDump(String TAG, String content) {
        AppMethodBeat.i(68920);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 601, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68920);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68920);
            return;
        }

        Log.e(TAG, content);
        AppMethodBeat.o(68920);
    }

    /**
     * Prints the same way as logInfo; APILog.logNet arrives here through APILog.logInfoTrace.
     */
    public void logInfoTrace(String TAG, String content) {
        AppMethodBeat.i(68921);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 602, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68921);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68921);
            return;
        }

        Log.i(TAG, content);
        AppMethodBeat.o(68921);
    }

    /**
     * Prints the same way as logWarn.
     */
    public void logWarnTrace(String TAG, String content) {
        AppMethodBeat.i(68922);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 603, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68922);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68922);
            return;
        }

        Log.w(TAG, content);
        AppMethodBeat.o(68922);
    }

    /**
     * Prints the same way as logError; APILog.logErrorAlias also ends up here.
     */
    public void logErrorRaw(String TAG, String content) {
        AppMethodBeat.i(68923);
        if (PatchProxy.proxy(new Object[]{TAG, content}, this, patchRedirect, false, 604, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68923);
            return;
        }
        if (!BaseYMTApp.getApp().isDebug()) {
            AppMethodBeat.o(68923);
            return;
        }

        Log.e(TAG, content);
        AppMethodBeat.o(68923);
    }
}
