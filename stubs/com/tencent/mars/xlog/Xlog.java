// Stand-in for Tencent Mars xlog's Xlog: the native file appender behind Log. There is no native
// library here, so messages at or above the level given to appenderOpen go to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = Log.LEVEL_VERBOSE;
    public static final int LEVEL_DEBUG = Log.LEVEL_DEBUG;
    public static final int LEVEL_INFO = Log.LEVEL_INFO;
    public static final int LEVEL_WARNING = Log.LEVEL_WARNING;
    public static final int LEVEL_ERROR = Log.LEVEL_ERROR;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static volatile int level = LEVEL_VERBOSE;

    /** Sets the lowest level that is written; the directories, prefix and key are not used here. */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    String pubKey) {
        Xlog.level = level;
    }

    /** Console echo is moot here: android.util.Log is the only place messages go. */
    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        if (level >= Xlog.level) {
            Log.toAndroidLog(level, tag, msg, tr);
        }
    }
}
