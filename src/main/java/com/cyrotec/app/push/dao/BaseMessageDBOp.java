/*
 * Holds a single database connection in a static field that every instance and subclass shares,
 * with changes to it made under the class lock. The constructor opens it the first time.
 * reopenDatabase replaces it while a user is logged in. closeDatabase hands the connection that is
 * current at that moment to BaseMessageDBOp$2, which closes it later on a pool thread.
 * checkStorageSpace starts the asynchronous low-space warning.
 */
package com.cyrotec.app.push.dao;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BaseMessageDBOp {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until the first constructor call, and again after a close task clears it. Subclasses
     * read it directly.
     */
    protected static SQLiteDatabase database;

    public BaseMessageDBOp() {
        AppMethodBeat.i(70039);
        try {
            synchronized (BaseMessageDBOp.class) {
                // Only the first construction, or the first one after a close, opens a connection.
                // Later instances reuse it.
                if (database == null) {
                    MessageDBHelperV2 helper = new MessageDBHelperV2(BaseYMTApp.getContext());
                    database = helper.getReadableDatabase();
                }
            }
        } finally {
            AppMethodBeat.o(70039);
        }
    }

    public void checkStorageSpace() {
        AppMethodBeat.i(70040);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2039, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70040);
            return;
        }
        new BaseMessageDBOp$1(this).execute();
        AppMethodBeat.o(70040);
    }


    public static void reopenDatabase() {
        AppMethodBeat.i(70041);
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2040, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70041);
            return;
        }
        try {
            synchronized (BaseMessageDBOp.class) {
                // Without a logged-in user nothing changes, and the existing connection stays
                // open.
                if (BaseYMTApp.getApp().getUserInfo().isLogin()) {
                    try {
                        if (database != null) {
                            database.close();
                        }
                    } catch (Exception ex) {
                        // A failed close is only logged, and a new connection is still opened and
                        // stored.
                        LocalLog.log(ex);
                    }
                    MessageDBHelperV2 helper = new MessageDBHelperV2(
                            BaseYMTApp.getContext()
                    );
                    database = helper.getReadableDatabase();
                }
            }
        } finally {
            AppMethodBeat.o(70041);
        }
    }

    public static void closeDatabase() {
        AppMethodBeat.i(70042);
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2041, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70042);
            return;
        }
        // The connection is captured now. If reopenDatabase installs a new one before the task
        // runs, the task leaves the new one open.
        new BaseMessageDBOp$2(getDatabase()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppMethodBeat.o(70042);
    }

    public static SQLiteDatabase getDatabase() {
        // Reading under the class lock returns the value most recently written by the locked
        // methods.
        synchronized (BaseMessageDBOp.class) {
            return database;
        }
    }
}
