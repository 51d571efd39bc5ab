/*
 * Network API logger that sends the plain levels to the trace log and sends data and server errors
 * to both the upload queue and an instant error event. The raw variants go straight to xlog and
 * logcat.
 */
package com.cyrotec.app.mass.ymtinternal.interfaces;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.log.instantlog.InstantLogBuilder;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTAPILogger extends APILoger {
    @Override
    public void logError(String tag, String msg) {
        Trace.error(tag, msg);
    }

    @Override
    public void logWarn(String tag, String msg) {
        Trace.warning(tag, msg);
    }

    @Override
    public void logInfo(String tag, String msg) {
        Trace.info(tag, msg);
    }

    @Override
    public void logDebug(String tag, String msg) {
        Trace.debug(tag, msg);
    }

    /**
     * 数据问题日志
     */
    @Override
    public void logErrorTrace(String tag, String msg) {
        // The entity is queued before the instant event is built, so a failure while building or
        // submitting the event, caught below, leaves the queued entry in place.
        UpLogManager.getInstance().pushEntity(new LogEntity("data_error", msg));
        try {
            new InstantLogBuilder()
                    .event("data_error")
                    .error()
                    .extra("path", tag)
                    .message(msg)
                    .submit();
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    @Override
    public void logErrorDump(String tag, String msg) {
        //向服务器上报问题解析
        UpLogManager.getInstance().pushEntity(new LogEntity("server_error", msg));
        LogUtil.logError("server_error", msg);
        try {
            // Unlike the upload entry, this instant event reuses the data_error name, so data
            // errors and server errors share one instant event.
            new InstantLogBuilder()
                    .event("data_error")
                    .error()
                    .extra("path", tag)
                    .message(msg)
                    .submit();
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    @Override
    public void logInfoTrace(String tag, String msg) {
        // Writes to both xlog and logcat and skips the trace log.
        Log.i(tag, msg);
        android.util.Log.i(tag, msg);
    }

    @Override
    public void logWarnTrace(String tag, String msg) {
        Log.w(tag, msg);
        android.util.Log.w(tag, msg);
    }

    @Override
    public void logErrorRaw(String tag, String msg) {
        Log.e(tag, msg);
        android.util.Log.e(tag, msg);
    }
}
