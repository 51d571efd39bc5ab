package cn.jiguang.log;

import android.util.Log;

import cn.jiguang.internal.JConstants;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Routes one message to Logcat under "JIGUANG-" + tag. Levels 2 to 6 are also stored through
 * LogStore.
 */
public final class LogDispatcher {

    public static void print(String tag, String tag2, boolean isInternal, int level, String msg) {
        print(tag, tag2, isInternal, level, msg, null);
    }

    /** As print above; a non-null cause is stored with msg. */
    public static void print(String tag, String tag2, boolean isInternal, int level, String msg, Throwable cause) {
        AppMethodBeat.i(33665);
        // Any Throwable from Logcat or LogStore is swallowed, so logging never throws into the
        // caller.
        try {
            // Below WARN only in debug mode; internal logs below ERROR only for internal builds
            if ((level >= 5 || JConstants.DEBUG_MODE) && !(!JConstants.INTERNAL_USE && isInternal && level < 6)) {
                // Example: tag "JCore", tag2 "Logger", msg "start" gives Logcat tag
                // "JIGUANG-JCore" and text "[Logger] start". LogStore receives tag2 and msg
                // without the bracket prefix.
                String log = "[" + tag2 + "] " + msg;
                String logType = null;
                boolean isStandardLevel = false;

                if (level >= 2 && level <= 5) {
                    isStandardLevel = true;
                }
                if (isStandardLevel) {
                    switch (level) {
                        case 2:
                            logType = "TRACE";
                            Log.v("JIGUANG-" + tag, log);
                            break;
                        case 3:
                            logType = "DEBUG";
                            Log.d("JIGUANG-" + tag, log);
                            break;
                        case 4:
                            logType = "INFO";
                            Log.i("JIGUANG-" + tag, log);
                            break;
                        case 5:
                            logType = "WARN";
                            Log.w("JIGUANG-" + tag, log);
                            break;
                    }
                    LogStore.write(logType, tag2, msg, cause);
                } else if (level == 6) {
                    Log.e("JIGUANG-" + tag, log);

                    /**
                     * 记录错误日志
                     */
                    logType = "ERROR";
                    LogStore.write(logType, tag2, msg, cause);
                }

            }
        } catch (Throwable th) {
        }
        AppMethodBeat.o(33665);
    }
}
