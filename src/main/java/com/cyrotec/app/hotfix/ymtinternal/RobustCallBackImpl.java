/*
 * Receives Robust's progress notifications for the patch run started by YmtPatchManager. Only
 * onPatchApplied and exceptionNotify act: the first logs a marker and the second reports the
 * failure location and message through Trace, while fetch and log notifications are ignored.
 */
package com.cyrotec.app.hotfix.ymtinternal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;

import java.util.List;

public class RobustCallBackImpl implements RobustCallBack {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

    }
    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        AppMethodBeat.i(68686);
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array, with
        // boolean.class as its declared type.
        if(PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0),patch}, this, patchRedirect, false, 402, new Class[]{boolean.class,Patch.class}, Void.TYPE).isSupported){
            AppMethodBeat.o(68686);
            return;
        }
        // The marker is logged whether result is true or false.
        LogUtil.logPairs("applied_point");
        AppMethodBeat.o(68686);
    }

    @Override
    public void logNotify(String log, String where) {
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        AppMethodBeat.i(68687);
        if(PatchProxy.proxy(new Object[]{throwable,where}, this, patchRedirect, false, 403, new Class[]{Throwable.class,String.class}, Void.TYPE).isSupported){
            AppMethodBeat.o(68687);
            return;
        }
        // where is appended to the tag, so a failure reported from a place named verify is traced
        // under patchErrorverify.
        Trace.warning("patchError" + where, throwable.getMessage());
        AppMethodBeat.o(68687);
    }
}
