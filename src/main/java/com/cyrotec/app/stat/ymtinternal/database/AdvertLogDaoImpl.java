/*
 * Reads, writes and prunes ad tracking records in the advert_log table of the database that
 * AdvertLogDBHelper opens. Every method except the constructor first asks PatchProxy whether a hot
 * patch handles it, and returns the patch's result if so. Otherwise it works on the helper's
 * readable or writable database. Writes turn an AdTrackData into ContentValues through
 * toContentValues. Reads go through query, and toTrackList turns the resulting cursor into objects
 * and then closes it. Every return path ends the AppMethodBeat entry opened at the top with the
 * matching exit call.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AdvertLogDaoImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One helper per DAO, created in the constructor, and every method gets its database from it.
     * Two DAO instances therefore hold two helpers on the same file.
     */
    SQLiteOpenHelper dbHelper;

    public AdvertLogDaoImpl() {
        AppMethodBeat.i(70441);
        this.dbHelper = new AdvertLogDBHelper();
        AppMethodBeat.o(70441);
    }

    public List<AdTrackData> getRecentLogs(int limit) {
        AppMethodBeat.i(70442);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{limit}, this, changeQuickRedirect, false, 2494, new Class[]{Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            List result = (List) proxyResult.result;
            AppMethodBeat.o(70442);
            return result;
        }
        // Sorts by ts with no direction, which SQLite treats as ascending, so the rows returned
        // are the oldest ones, up to limit. limit is passed as text; for example, 20 becomes "20".
        Cursor cursor = query(null, null, null, null, null, AdvertLogDBHelper.COLUMN_TS, limit + "");
        List<AdTrackData> datas = toTrackList(cursor);
        // An empty table gives null rather than an empty list, so callers must check for null.
        if (datas != null && datas.size() > 0) {
            AppMethodBeat.o(70442);
            return datas;
        }
        AppMethodBeat.o(70442);
        return null;
    }

    public int deleteBefore(long ts) {
        AppMethodBeat.i(70443);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(Long) ts}, this, changeQuickRedirect, false, 2495, new Class[]{Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int result = (Integer) proxyResult.result;
            AppMethodBeat.o(70443);
            return result;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The bound is inclusive and built by concatenating the long. For example,
        // deleteBefore(1000) removes rows with ts 1000 as well as all earlier ones.
        String where = AdvertLogDBHelper.COLUMN_TS + " <= " + ts;
        // cnt is the number of rows removed, which is 0 when none match.
        int cnt = !((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                ? db.delete(AdvertLogDBHelper.TABLE_NAME, where, null)
                : NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, AdvertLogDBHelper.TABLE_NAME, where, null);

        AppMethodBeat.o(70443);
        return cnt;
    }

    @NonNull
    private List<AdTrackData> toTrackList(Cursor cursor) {
        AppMethodBeat.i(70444);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 2496, new Class[]{Cursor.class}, List.class);
        if (proxyResult.isSupported) {
            List result = (List) proxyResult.result;
            AppMethodBeat.o(70444);
            return result;
        }
        // A null cursor gives an empty list, which keeps the @NonNull promise.
        if (cursor == null) {
            ArrayList<AdTrackData> empty = new ArrayList<>();
            AppMethodBeat.o(70444);
            return empty;
        }
        List<AdTrackData> datas = new ArrayList<>();
        try {
            // Each row yields one AdTrackData. Columns are matched by name, so a projection that
            // leaves a column out leaves that field at its default, and unknown columns are
            // ignored.
            while (cursor.moveToNext()) {
                int cnt = cursor.getColumnCount();
                AdTrackData log = new AdTrackData();
                for (int i = 0; i < cnt; i++) {
                    String colName = cursor.getColumnName(i);
                    switch (colName) {
                        case AdvertLogDBHelper.COLUMN_AD_ID:
                            log.ad_id = cursor.getInt(i);
                            break;
                        case AdvertLogDBHelper.COLUMN_TYPE:
                            log.type = cursor.getInt(i);
                            break;
                        case AdvertLogDBHelper.COLUMN_ATTR:
                            log.attr = cursor.getString(i);
                            break;
                        case AdvertLogDBHelper.COLUMN_TS:
                            log.ts = cursor.getLong(i);
                            break;
                    }
                }
                datas.add(log);
            }
        } finally {
            // Runs even when reading a row throws. Because the cursor is closed here, callers of
            // query must not use it after passing it in.
            cursor.close();
            AppMethodBeat.o(70444);
        }
        return datas;
    }

    public long insert(AdTrackData log) {
        AppMethodBeat.i(70445);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 2497, new Class[]{AdTrackData.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            long result = (Long) proxyResult.result;
            AppMethodBeat.o(70445);
            return result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = toContentValues(log);
        // row is the new row ID, or -1 when the platform insert reports a failure.
        long row = !((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                ? db.insert(AdvertLogDBHelper.TABLE_NAME, null, values)
                : NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, AdvertLogDBHelper.TABLE_NAME, null, values);
        AppMethodBeat.o(70445);
        return row;
    }

    public int getCount() {
        AppMethodBeat.i(70446);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2498, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            int result = (Integer) proxyResult.result;
            AppMethodBeat.o(70446);
            return result;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        Integer cnt = 0;
        // count(*) returns one row even for an empty table, so cnt is read from column 0 of that
        // row. The guard below keeps cnt at 0 if no row comes back.
        Cursor cur = db.rawQuery("select count(*) from " + AdvertLogDBHelper.TABLE_NAME, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            cnt = cur.getInt(0);
        }
        cur.close();
        int result = cnt.intValue();
        AppMethodBeat.o(70446);
        return result;
    }

    public List<AdTrackData> getAll() {
        AppMethodBeat.i(70447);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2499, new Class[0], List.class);
        if (proxyResult.isSupported) {
            List result = (List) proxyResult.result;
            AppMethodBeat.o(70447);
            return result;
        }
        // No selection, order or limit is given, so every row comes back in whatever order SQLite
        // returns them.
        Cursor cursor = query(null, null, null, null, null, null, null);
        List<AdTrackData> datas = toTrackList(cursor);
        // As in getRecentLogs, an empty table gives null instead of an empty list.
        if (datas != null && datas.size() > 0) {
            AppMethodBeat.o(70447);
            return datas;
        }
        AppMethodBeat.o(70447);
        return null;
    }

    public void clearAll() {
        AppMethodBeat.i(70448);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2500, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70448);
            return;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        // A null where clause deletes every row but keeps the table.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.delete(AdvertLogDBHelper.TABLE_NAME, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, AdvertLogDBHelper.TABLE_NAME, null, null);
        }

        AppMethodBeat.o(70448);
    }

    /**
     * Passes straight through to the readable database's query on advert_log. A null argument
     * means that clause is left out. The caller owns the returned cursor and must close it, as
     * toTrackList does.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        AppMethodBeat.i(70449);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{projection, selection, selectionArgs, groupBy, having, sortOrder, limit}, this, changeQuickRedirect, false, 2501, new Class[]{String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            Cursor result = (Cursor) proxyResult.result;
            AppMethodBeat.o(70449);
            return result;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(AdvertLogDBHelper.TABLE_NAME, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        AppMethodBeat.o(70449);
        return cursor;
    }

    @NonNull
    private ContentValues toContentValues(AdTrackData data) {
        AppMethodBeat.i(70450);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2502, new Class[]{AdTrackData.class}, ContentValues.class);
        if (proxyResult.isSupported) {
            ContentValues result = (ContentValues) proxyResult.result;
            AppMethodBeat.o(70450);
            return result;
        }
        // Keys must match the columns created in AdvertLogDBHelper.onCreate; an unknown key makes
        // the insert fail.
        ContentValues values = new ContentValues();
        values.put(AdvertLogDBHelper.COLUMN_AD_ID, data.ad_id);
        values.put(AdvertLogDBHelper.COLUMN_TS, data.ts);
        values.put(AdvertLogDBHelper.COLUMN_TYPE, data.type);
        values.put(AdvertLogDBHelper.COLUMN_ATTR, data.attr);
        AppMethodBeat.o(70450);
        return values;
    }
}
