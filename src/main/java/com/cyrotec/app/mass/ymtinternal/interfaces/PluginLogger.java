/*
 * Plugin-side logger that passes each message to the base logger and then copies it into xlog and
 * either the trace log or a tagged debug log. Every level except debug wraps its calls in a try
 * block, so a failure in any output is logged locally and printed instead of reaching the caller.
 */
package com.cyrotec.app.mass.ymtinternal.interfaces;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PluginLogger extends DefaultLogger {


    @Override
    public void info(String tag, String msg) {
        try {
            super.info(tag, msg);
            Log.i(tag, msg);
            LogUtil.logDebugTagSix(tag + msg);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void error(String tag, String msg) {
        try {
            super.error(tag, msg);
            Log.e(tag, msg);
            Trace.error(tag, msg);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void warn(String tag, String msg) {
        try {
            super.warn(tag, msg);
            Log.w(tag, msg);
            Trace.info(tag, msg);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void debug(String tag, String msg) {
        // Debug only reaches the base logger and has no catch, so an exception from it propagates
        // to the caller.
        super.debug(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        try {
            super.verbose(tag, msg);
            Log.i(tag, msg);
            LogUtil.logDebugTagSix(tag + msg);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
}
