/*
 * Fetches a token off the calling thread. handleAction starts a WuaTokenRunnable on a new thread
 * and returns true at once, and the WuaTokenResultHandler later reports the token or an error to
 * the page. The params are ignored.
 */
package com.alibaba.security.rp.jsapi;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

public class WuaTokenApi extends BaseJsApi {
    /**
     * Read by WuaTokenResultHandler for its error log line.
     */
    static final String TAG;

    private static final String API_NAME = "GetWuaTokenApi";
    private static final String ERROR_UNKNOWN = "UNKNOWN_ERROR";

    private static final int MSG_WHAT_WUA = 11;

    static {
        AppMethodBeat.i(37282);
        TAG = WuaTokenApi.class.getSimpleName();
        AppMethodBeat.o(37282);
    }

    @Override
    protected boolean handleAction(String param) {
        AppMethodBeat.i(37281);
        WuaTokenResultHandler wuaTokenResultHandler = new WuaTokenResultHandler(this);
        Thread thread = new Thread(new WuaTokenRunnable(this, wuaTokenResultHandler), "com/alibaba/security/rp/b/f");
        ThreadMonitor.notifyNewThread();
        thread.start();
        AppMethodBeat.o(37281);
        return true;
    }

}
