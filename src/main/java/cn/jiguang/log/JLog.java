package cn.jiguang.log;

import cn.jiguang.internal.JConstants;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Every method logs under tag "JCore" and passes the caller's tag as the bracketed sub-tag. Levels
 * are verbose 2, debug 3, info 4, warn 5 and error 6.
 */
public final class JLog {
    public static void verbose(String tag, String msg) {
        AppMethodBeat.i(33671);
        // isInternal is true here, so outside internal builds this is dropped even in debug mode.
        // The NoInternal variants need only debug mode below WARN.
        LogDispatcher.print("JCore", tag, true, 2, msg);
        AppMethodBeat.o(33671);
    }

    /**
     * th is not passed on. Only msg is logged, exactly as warn does.
     */
    public static void warnWithCause(String tag, String msg, Throwable th) {
        AppMethodBeat.i(33680);
        LogDispatcher.print("JCore", tag, true, 5, msg);
        AppMethodBeat.o(33680);
    }

    public static void debug(String tag, String msg) {
        AppMethodBeat.i(33672);
        LogDispatcher.print("JCore", tag, true, 3, msg);
        AppMethodBeat.o(33672);
    }

    public static void errorWithCause(String tag, String msg, Throwable th) {
        AppMethodBeat.i(33681);
        LogDispatcher.print("JCore", tag, true, 6, msg, th);
        AppMethodBeat.o(33681);
    }

    public static void debugNoInternal(String tag, String msg) {
        AppMethodBeat.i(33673);
        LogDispatcher.print("JCore", tag, false, 3, msg);
        AppMethodBeat.o(33673);
    }

    public static void errorNoInternal(String tag, String msg, Throwable th) {
        AppMethodBeat.i(33682);
        LogDispatcher.print("JCore", tag, false, 6, msg, th);
        AppMethodBeat.o(33682);
    }

    public static void info(String tag, String msg) {
        AppMethodBeat.i(33674);
        LogDispatcher.print("JCore", tag, true, 4, msg);
        AppMethodBeat.o(33674);
    }

    /**
     * Always logs at ERROR. In internal builds it then rethrows th wrapped in a RuntimeException,
     * so callers must expect an exception there.
     */
    public static void reportError(String tag, String msg, Throwable th) {
        AppMethodBeat.i(33683);
        errorNoInternal(tag, msg, th);
        if (JConstants.INTERNAL_USE) {
            RuntimeException runtimeException = new RuntimeException(th);
            // The o call must run before the throw so the i/o pair stays matched on this exit
            // path.
            AppMethodBeat.o(33683);
            throw runtimeException;
        }
        AppMethodBeat.o(33683);
    }

    public static void infoNoInternal(String tag, String msg) {
        AppMethodBeat.i(33675);
        LogDispatcher.print("JCore", tag, false, 4, msg);
        AppMethodBeat.o(33675);
    }

    public static void warn(String tag, String msg) {
        AppMethodBeat.i(33676);
        LogDispatcher.print("JCore", tag, true, 5, msg);
        AppMethodBeat.o(33676);
    }

    public static void warnNoInternal(String tag, String msg) {
        AppMethodBeat.i(33677);
        LogDispatcher.print("JCore", tag, false, 5, msg);
        AppMethodBeat.o(33677);
    }

    /**
     * At level 6 the internal flag filters nothing, so this behaves like errorNoInternal.
     */
    public static void error(String tag, String msg) {
        AppMethodBeat.i(33678);
        LogDispatcher.print("JCore", tag, true, 6, msg);
        AppMethodBeat.o(33678);
    }

    public static void errorNoInternal(String tag, String msg) {
        AppMethodBeat.i(33679);
        LogDispatcher.print("JCore", tag, false, 6, msg);
        AppMethodBeat.o(33679);
    }
}
