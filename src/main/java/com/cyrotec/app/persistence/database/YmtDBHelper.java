/*
 * Shares open database handles between helper objects through two static maps from database name
 * to handle, one for readable opens and one for writable opens, filled from WCDB's
 * SQLiteOpenHelper. Subclasses supply the name through getDbName, so every helper that reports the
 * same name reuses the same handle while it stays open.
 */
package com.cyrotec.app.persistence.database;

import android.annotation.TargetApi;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class YmtDBHelper extends SQLiteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public YmtDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @TargetApi(11)
    public YmtDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Static, so the cache spans all helper instances and subclasses; an entry whose handle is
     * found closed is replaced, not removed.
     */
    static Map<String, SQLiteDatabase> readableCache = new HashMap<>();
    static Map<String, SQLiteDatabase> writableCache = new HashMap<>();

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], SQLiteDatabase.class);
        if (proxyResult.isSupported) {
            return (SQLiteDatabase) proxyResult.result;
        }
        // Locks the runtime class so that helpers of that class do not open and store the same
        // name at the same time.
        synchronized (getClass()) {
            SQLiteDatabase db = readableCache.get(getDbName());
            if (db != null && db.isOpen()) {
                return db;
            }
            // Reached on the first request or when the cached handle was closed; the new handle
            // overwrites the stale entry.
            db = super.getReadableDatabase();
            readableCache.put(getDbName(), db);
            return db;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1870, new Class[0], SQLiteDatabase.class);
        if (proxyResult.isSupported) {
            return (SQLiteDatabase) proxyResult.result;
        }
        synchronized (getClass()) {
            // The writable cache is separate, so this method never returns a handle taken from the
            // readable cache.
            SQLiteDatabase db = writableCache.get(getDbName());
            if (db != null && db.isOpen()) {
                return db;
            }
            db = super.getWritableDatabase();

            writableCache.put(getDbName(), db);
            return db;
        }
    }

    /**
     * Must stay fixed for the helper's whole life, since it is the key in both caches.
     */
    public abstract String getDbName();
}
