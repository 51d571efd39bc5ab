package com.cyrotec.app.push.dao;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

/**
 * Closes the connection that was shared when it was made, on a pool thread, and clears the field
 * so later access can open it again.
 */
public final class BaseMessageDBOp$2 extends AsyncTask<Void, Void, Void> {

    public static ChangeQuickRedirect patchRedirect;
    private final SQLiteDatabase connection;

    BaseMessageDBOp$2(SQLiteDatabase connection) {
        this.connection = connection;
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
        // Under the same lock as reopenDatabase, and only while the connection that was open at
        // closeDatabase is still the shared one: one that reopenDatabase installed since stays.
        synchronized (BaseMessageDBOp.class) {
            if (BaseMessageDBOp.database == connection) {
                if (connection != null) {
                    connection.close();
                }
                BaseMessageDBOp.database = null;
            }
        }
        AppMethodBeat.o(70048);
        return null;
    }
}
