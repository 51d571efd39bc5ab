/*
 * Stores per-day traffic counters in the stats_data table, where a row is keyed by its day
 * timestamp ts, its f_code and its wifi flag. Reads go through queryStats, which hands back a raw
 * cursor, and toEntities turns each row into a TrafficDataEntity and closes the cursor. Writes map
 * an entity to columns through toContentValues. The wifi flag is stored as 1 or 0 and is matched
 * as the string "1" or "0" in every where clause. One helper and one date format, both held per
 * instance, serve every call.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.stat.ymtinternal.entity.TrafficDataEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TrafficStatsDaoImpl {

    /**
     * Turns a row's ts into the yyyy-MM-dd string kept in entity.time, so a ts at local midnight
     * gives that day's date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Created once in the constructor; reads use its readable database and writes its writable
     * one.
     */
    SQLiteOpenHelper dbHelper;

    public TrafficStatsDaoImpl() {
        dbHelper = new TrafficStatsDBHelper();
    }

    /**
     * Returns the rows whose ts is strictly below the given value, or null rather than an empty
     * list when none match, so callers must check for null.
     */
    public List<TrafficDataEntity> findBeforeTs(long ts) {

        List<TrafficDataEntity> entities = toEntities(queryStats(null, "ts" + "<?", toArgs(ts + ""), null, null, null, null));
        if (entities != null && entities.size() > 0) {
            return entities;
        } else {
            return null;
        }
    }

    /**
     * Finds the row for one day, code and network, passing the boolean as "1" or "0" to match how
     * toContentValues stores it. Returns the first row if several match, and null if none do.
     */
    public TrafficDataEntity findByTsCodeWifi(long ts, int f_code, boolean wifi) {

        List<TrafficDataEntity> entities = toEntities(queryStats(null, "ts" + "=? And " +
                        "f_code" + "=? And " +
                        "wifi" + "=?"
                , toArgs(ts + "", f_code + "", (wifi ? "1" : "0") + ""), null, null, null, null));
        if (entities != null && entities.size() > 0) {
            return entities.get(0);
        } else {
            return null;
        }

    }

    /**
     * Same lookup as findByTsCodeWifi, with the key read from the entity's ts, f_code and wifi;
     * its counters play no part, and the entity must not be null.
     */
    public TrafficDataEntity findMatching(TrafficDataEntity entity) {
        List<TrafficDataEntity> entities = toEntities(queryStats(null, "ts" + "=? And " +
                        "f_code" + "=? And " +
                        "wifi" + "=?"
                , toArgs(entity.ts + "", entity.f_code + "", (entity.wifi ? "1" : "0") + ""), null, null, null, null));
        if (entities != null && entities.size() > 0) {
            return entities.get(0);
        } else {
            return null;
        }
    }


    /**
     * The ts value is written into the clause as a number instead of a bound argument; the return
     * value is the count of rows removed.
     */
    public int deleteBeforeTs(long ts) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int delete = database.delete("stats_data", "ts" + " < " + ts, null);
        return delete;
    }

    /**
     * Returns an empty list for a null cursor. Columns are matched by name, so any subset of
     * columns works: unknown names are skipped and absent ones leave the entity's defaults. The
     * cursor is closed in the finally block even if a read throws, so it can't be used again
     * afterwards.
     */
    private List<TrafficDataEntity> toEntities(Cursor cursor) {

        if (cursor == null) return new ArrayList<>();

        List<TrafficDataEntity> entities = new ArrayList<TrafficDataEntity>();

        try {

            while (cursor.moveToNext()) {
                int columnCount = cursor.getColumnCount();
                TrafficDataEntity entity = new TrafficDataEntity();

                for (int i = 0; i < columnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "f_code":
                            entity.f_code = cursor.getInt(i);
                            break;
                        case "apk":
                            entity.apk = cursor.getInt(i);
                            break;
                        case "image_down":
                            entity.image_down = cursor.getInt(i);
                            break;
                        case "video_down":
                            entity.video_down = cursor.getInt(i);
                            break;
                        case "download":
                            entity.download = cursor.getInt(i);
                            break;
                        case "wifi":
                            // Any stored value other than 1 reads as false.
                            entity.wifi = cursor.getInt(i) == 1;
                            break;
                        case "ts":
                            entity.ts = cursor.getLong(i);
                            // time is only filled when the ts column is part of the result.
                            entity.time = dateFormat.format(entity.ts);
                            break;
                    }
                }
                entities.add(entity);
            }
        } finally {
            cursor.close();
        }

        return entities;
    }


    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insertEntity(TrafficDataEntity entity) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = toContentValues(entity);
        long insert = database.insert("stats_data", null, contentValues);
        return insert;
    }

    /**
     * Overwrites every column of the rows matching the entity's ts, f_code and wifi, and returns
     * how many rows changed; 0 means no row had that key and nothing was written.
     */
    public int updateEntity(TrafficDataEntity entity) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = toContentValues(entity);
        int update = database.update("stats_data", contentValues, "ts" + "=? And " +
                        "f_code" + "=? And " +
                        "wifi" + "=?"
                , toArgs(entity.ts + "", entity.f_code + "", (entity.wifi ? "1" : "0") + ""));
        return update;
    }

    /**
     * Removes every row; the table itself stays.
     */
    public void clearAll() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.delete("stats_data", null, null);

    }

    /**
     * Passes its arguments unchanged to a query on stats_data, where null columns selects all. The
     * caller owns the returned cursor and must close it, as toEntities does.
     */
    public Cursor queryStats(String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("stats_data", columns,
                selection, selectionArgs, groupBy, having, orderBy, limit);
        return cursor;
    }

    /**
     * time is not stored; it is derived from ts when rows are read.
     */
    private
    ContentValues toContentValues(TrafficDataEntity entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("f_code", entity.f_code);
        contentValues.put("ts", entity.ts);
        contentValues.put("wifi", entity.wifi ? 1 : 0);
        contentValues.put("apk", entity.apk);
        contentValues.put("download", entity.download);
        contentValues.put("image_down", entity.image_down);
        contentValues.put("video_down", entity.video_down);
        return contentValues;
    }

    /**
     * Packs the varargs into an array and returns that same array.
     */
    private String[] toArgs(String... selectionArgs) {
        return selectionArgs;
    }
}
