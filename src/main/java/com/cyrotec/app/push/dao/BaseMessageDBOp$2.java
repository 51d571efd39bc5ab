package com.cyrotec.app.push.dao;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

/**
 * Closes the shared connection on a pool thread and clears the field so later access can open it
 * again.
 */
public final class BaseMessageDBOp$2 extends AsyncTask<Void, Void, Void> {

    public static ChangeQuickRedirect patchRedirect;

    BaseMessageDBOp$2() {
    }

    @Override
    public Void doInBackground(Void... voids) {
        AppMethodBeat.i(70048);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voids}, this, patchRedirect, false, 2045, new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            Void patched = (Void) proxyResult.result;
            AppMethodBeat.o(70048);
            return patched;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/dao/BaseMessageDBOp$2", "AsyncTask");
        // Under the same lock as reopenDatabase, so a connection it installs is not nulled halfway.
        synchronized (BaseMessageDBOp.class) {
            if (BaseMessageDBOp.database != null) {
                BaseMessageDBOp.database.close();
            }
            // Cleared even when it was already null, which leaves the field in one known state.
            BaseMessageDBOp.database = null;
        }
        AppMethodBeat.o(70048);
        return null;
    }
}
