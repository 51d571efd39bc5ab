// Stand-in for Tencent Mars xlog's Log: the app's logging front end. Messages go to the installed
// LogImp (see setLogImp), or straight to android.util.Log when none is installed.
package com.tencent.mars.xlog;

import java.util.IllegalFormatException;

public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /** Where the messages go. */
    public interface LogImp {
        /**
         * Unlike Mars, whose LogImp has one method per level that also takes file, function, line
         * and thread ids, this stub's LogImp takes a single call with the level and an optional
         * Throwable.
         */
        void log(int level, String tag, String msg, Throwable tr);
    }

    private static final LogImp ANDROID_LOG = new LogImp() {
        @Override
        public void log(int level, String tag, String msg, Throwable tr) {
            toAndroidLog(level, tag, msg, tr);
        }
    };

    private static volatile LogImp logImp = ANDROID_LOG;

    public static void setLogImp(LogImp imp) {
        logImp = imp != null ? imp : ANDROID_LOG;
    }

    public static void v(String tag, String msg) {
        logImp.log(LEVEL_VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        logImp.log(LEVEL_DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        logImp.log(LEVEL_INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        logImp.log(LEVEL_WARNING, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        logImp.log(LEVEL_ERROR, tag, msg, null);
    }

    public static void v(String tag, String format, Object... args) {
        logImp.log(LEVEL_VERBOSE, tag, format(format, args), throwableOf(args));
    }

    public static void d(String tag, String format, Object... args) {
        logImp.log(LEVEL_DEBUG, tag, format(format, args), throwableOf(args));
    }

    public static void i(String tag, String format, Object... args) {
        logImp.log(LEVEL_INFO, tag, format(format, args), throwableOf(args));
    }

    public static void w(String tag, String format, Object... args) {
        logImp.log(LEVEL_WARNING, tag, format(format, args), throwableOf(args));
    }

    public static void e(String tag, String format, Object... args) {
        logImp.log(LEVEL_ERROR, tag, format(format, args), throwableOf(args));
    }

    // Like Mars, extra arguments are applied with String.format; a bad format keeps the raw text.
    private static String format(String format, Object[] args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    // A trailing Throwable argument is passed on to android.util.Log with its stack trace.
    private static Throwable throwableOf(Object[] args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    static void toAndroidLog(int level, String tag, String msg, Throwable tr) {
        if (msg == null) {
            msg = "";
        }
        // Mars also defines fatal and none levels, and this stub defines neither, so any level
        // other than 0 to 3 is written as an error.
        switch (level) {
            case LEVEL_VERBOSE:
                android.util.Log.v(tag, msg, tr);
                break;
            case LEVEL_DEBUG:
                android.util.Log.d(tag, msg, tr);
                break;
            case LEVEL_INFO:
                android.util.Log.i(tag, msg, tr);
                break;
            case LEVEL_WARNING:
                android.util.Log.w(tag, msg, tr);
                break;
            default:
                android.util.Log.e(tag, msg, tr);
                break;
        }
    }
}
