/*
 * Lets SQLiteLint run its statements and queries against a WCDB SQLiteDatabase held for the
 * object's lifetime. rawQuery, the interface's query entry point, forwards to query, so both share
 * the same patch hook and the same rule that a closed database yields null instead of a cursor.
 * execSQL likewise does nothing on a closed database. Otherwise it sends the statement either
 * through NBSSQLiteInstrumentation or straight to the database, depending on the database's
 * runtime type.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import android.database.Cursor;
import android.database.SQLException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.sqlitelint.ISQLiteExecutionDelegate;
import com.tencent.wcdb.database.SQLiteDatabase;

@NBSInstrumented
public class WCDBSqliteExecutionDelegate implements ISQLiteExecutionDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True when Java assertions are disabled for this class; the constructor then skips its null
     * check and accepts a null database.
     */
    private static final boolean assertionsOff;

    static {
        AppMethodBeat.i(68330);
        assertionsOff = !WCDBSqliteExecutionDelegate.class.desiredAssertionStatus();
        AppMethodBeat.o(68330);
    }

    private final SQLiteDatabase database;

    public WCDBSqliteExecutionDelegate(SQLiteDatabase database) {
        AppMethodBeat.i(68326);
        if (!assertionsOff && database == null) {
            AssertionError assertionError = new AssertionError();
            AppMethodBeat.o(68326);
            throw assertionError;
        }
        this.database = database;
        AppMethodBeat.o(68326);
    }

    public com.tencent.wcdb.Cursor query(String s, String... strings) throws com.tencent.wcdb.SQLException {
        AppMethodBeat.i(68327);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, strings}, this, changeQuickRedirect, false, 36, new Class[]{String.class, String[].class}, com.tencent.wcdb.Cursor.class);
        if (result.isSupported) {
            com.tencent.wcdb.Cursor patched = (com.tencent.wcdb.Cursor) result.result;
            AppMethodBeat.o(68327);
            return patched;
        }
        // Callers must handle null here, which is returned whenever the database has been closed.
        if (!database.isOpen()) {
            AppMethodBeat.o(68327);
            return null;
        }
        com.tencent.wcdb.Cursor cursor = database.rawQuery(s, strings);
        AppMethodBeat.o(68327);
        return cursor;
    }

    @Override
    public void execSQL(String s) throws com.tencent.wcdb.SQLException {
        AppMethodBeat.i(68328);
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 37, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68328);
            return;
        }
        if (!database.isOpen()) {
            AppMethodBeat.o(68328);
            return;
        }
        SQLiteDatabase db = this.database;
        // Casting through Object is what makes this type test legal in Java; only an object that
        // is also an Android SQLiteDatabase is routed through the NBS wrapper.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(s);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, s);
        }
        AppMethodBeat.o(68328);
    }

    @Override
    public Cursor rawQuery(String s, String[] strings) throws SQLException {
        AppMethodBeat.i(68329);
        // The WCDB cursor from query is returned as an Android Cursor, null included.
        Cursor cursor = query(s, strings);
        AppMethodBeat.o(68329);
        return cursor;
    }
}
