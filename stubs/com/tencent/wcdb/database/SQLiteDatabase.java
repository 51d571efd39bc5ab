// Stand-in for WCDB's SQLiteDatabase: hands every call on to Android's own SQLiteDatabase.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

import java.util.function.Supplier;

/**
 * Errors come out as WCDB's exception types only for calls that pass through run; Android's
 * constraint errors become WCDB's SQLiteConstraintException, and every other Android SQL error
 * becomes a plain WCDB SQLException.
 */
public final class SQLiteDatabase {
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** Only named by the callers (always null): the stand-in's cursors are Android's own. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;
    private volatile SQLiteTrace trace;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs a call on Android's SQLite, turning its SQL errors into WCDB's. */
    static <T> T run(Supplier<T> call) {
        try {
            return call.get();
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            throw new SQLiteConstraintException(e.getMessage(), e);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** Runs an SQL text and reports it with its duration to the trace callback. */
    private <T> T run(String sql, Supplier<T> call) {
        long start = System.currentTimeMillis();
        T result = run(call);
        SQLiteTrace t = trace;
        if (t != null) {
            // The connection type is always 0 here. Only execSQL and rawQuery are reported, and
            // only when they succeed. A call that throws in run never reaches this line, and
            // query, insert, update, delete and compiled statements are never traced, while WCDB's
            // own trace reports the statements it executes.
            t.onSQLExecuted(this, sql, 0, System.currentTimeMillis() - start);
        }
        return result;
    }

    private static final class WCDBCursor extends CursorWrapper implements Cursor {
        WCDBCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public void setTraceCallback(SQLiteTrace callback) {
        trace = callback;
    }

    public String getPath() {
        return db.getPath();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    /** WCDB's own ICU word tokenizer "mmicu" is handed on to Android's ICU tokenizer. */
    public void execSQL(String sql) {
        run(sql, () -> {
            db.execSQL(sql.replace("tokenize=mmicu", "tokenize=icu"));
            return null;
        });
    }

    public void execSQL(String sql, Object[] bindArgs) {
        run(sql, () -> {
            db.execSQL(sql, bindArgs);
            return null;
        });
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return run(sql, () -> new WCDBCursor(db.rawQuery(sql, selectionArgs)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return run(() -> new WCDBCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.insert(table, nullColumnHack, values));
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.insertOrThrow(table, nullColumnHack, values));
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.replace(table, nullColumnHack, values));
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.replaceOrThrow(table, nullColumnHack, values));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return run(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                                    int conflictAlgorithm) {
        return run(() -> db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return run(() -> db.delete(table, whereClause, whereArgs));
    }

    /**
     * Transactions, close and the other calls outside run let Android's own exceptions through,
     * whereas WCDB throws its own exception types.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public SQLiteStatement compileStatement(String sql) {
        return run(() -> new SQLiteStatement(db.compileStatement(sql)));
    }
}
