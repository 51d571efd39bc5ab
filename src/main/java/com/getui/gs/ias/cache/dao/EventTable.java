/*
 * Stores analytics events in table "e" and reads them back. saveEvent ciphers the event id,
 * properties and data with the base cipher, stamps the row with the current install channel and
 * version, and inserts it. It then trims the table to 2000 rows and may start an upload check.
 * getChannelVersions supplies a channel/version pair, and queryEvents returns the matching rows
 * with the cipher reversed. deleteEvents removes rows by _id. The data methods catch and log their
 * exceptions, so callers get false, empty or zero results rather than errors.
 */
package com.getui.gs.ias.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.getui.gs.ias.core.CoreManager;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.device.AndroidUtils;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;
import com.getui.gs.ias.entities.Event;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

@NBSInstrumented
public class EventTable extends BaseTable {

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls build only
     * one.
     */
    private static EventTable instance;

    private EventTable() {
        super();
    }

    public static synchronized EventTable getInstance() {
        AppMethodBeat.i(46348);
        if (instance == null) {
            instance = new EventTable();
        }
        EventTable eventTable = instance;
        AppMethodBeat.o(46348);
        return eventTable;
    }

    @Override
    String getCreateSql() {
        // Columns: i event id (cipher bytes), b begin time, e end time, y type, p properties
        // (cipher), d data (cipher), c category, q channel, v version; ex is neither written nor
        // read here. queryEvents reads by position, so this order must be kept.
        return "create table if not exists e(_id integer primary key autoincrement, "
                + "i text, "
                + "b text, "
                + "e text, "
                + "y integer, "
                + "p text, "
                + "d text,"
                + "c text, "
                + "q text, "
                + "v text,"
                + "ex text)";
    }

    /**
     * Returns true only when the insert yields a row id. When IasConfig.initGeshuEnable is off, it
     * returns false without opening the database.
     */
    public boolean saveEvent(Event event) {
        AppMethodBeat.i(46349);
        boolean result = false;

        if (IasConfig.initGeshuEnable) {

            try {
                String eventId = event.getEventId();
                long beginTime = event.getBeginTime();
                long endTime = event.getEndTime();
                int type = event.getType();
                Properties properties = event.getProperties();
                String data = event.getData();
                int category = event.getCategory();

                // 当事件类型为1且category不为1时，category统一设置为0
                if (type == 1 && category != 1) {
                    category = 0;
                }

                ContentValues cv = new ContentValues();
                if (properties != null) {
                    Logger2.debug("propertis : " + AndroidUtils.joinProperties(properties));
                }
                // Optional fields are left out of the row when empty, zero or -1, so those columns
                // stay NULL.
                if (!TextUtils.isEmpty(eventId)) {
                    cv.put("i", decrypt(eventId.getBytes()));
                }
                if (beginTime > 0) {
                    cv.put("b", beginTime);
                }
                if (endTime > 0) {
                    cv.put("e", endTime);
                }
                if (type != -1) {
                    cv.put("y", type);
                }
                if (category != -1) {
                    cv.put("c", category);
                }


                if (properties != null && properties.size() > 0) {
                    cv.put("p", decrypt(AndroidUtils.joinProperties(properties).getBytes()));
                }
                if (!TextUtils.isEmpty(data)) {
                    cv.put("d", decrypt(data.getBytes()));
                }

                // Channel and version come from global config at save time, so each row records
                // the values current when the event was saved, not when it is uploaded.
                if (!TextUtils.isEmpty(IasConfig.installChannel)) {
                    cv.put("q", IasConfig.installChannel);
                }
                if (!TextUtils.isEmpty(IasConfig.versionName)) {
                    cv.put("v", IasConfig.versionName);
                }

                Logger2.debug("save channelId: " + IasConfig.installChannel + " and versionName: "
                        + IasConfig.versionName);

                SQLiteDatabase db = helper.getWritableDatabase();
                long id = -1;

                if (!(db instanceof SQLiteDatabase)) {
                    id = db.insert("e", null, cv);
                } else {
                    id = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "e", null, cv);
                }
                // Trimming and the upload check run only after a successful insert. Example: a
                // count of 2003 deletes the 3 lowest _id rows; a count of exactly 2000 deletes 0.
                // getEventCount skips rows with NULL y, so such rows do not count toward the
                // limit.
                if (id > 0) {
                    int eventCount = getEventCount();
                    if (eventCount >= 2000) {
                        //删除最早的多余记录，保留2000条
                        getInstance().deleteOldest(eventCount - 2000);
                    }
                    // The upload check is skipped while no network is available.
                    if (NetworkUtil.isNetworkAvailable(IasConfig.appContext)) {
                        CoreManager.getInstance().checkUploadStrategy();
                    }
                }

                result = id > 0;
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        AppMethodBeat.o(46349);
        return result;
    }

    /**
     * Builds an IN list from the ids and drops the trailing comma: [4,7,9] gives "_id IN (4,7,9)".
     * An empty list makes substring receive -1 and throw, which is caught and logged. The method
     * returns true in every case, whether or not rows were deleted.
     */
    public boolean deleteEvents(List<Integer> ids) {
        AppMethodBeat.i(46351);
        try {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                sb.append(id).append(",");
            }

            SQLiteDatabase database = helper.getWritableDatabase();
            String table = getTableName();
            String whereClause = "_id IN (" + sb.toString().substring(0, sb.toString().length() - 1) + ")";
            // No bind arguments, since the ids are written straight into the clause.
            String[] whereArgs = new String[]{};

            if (!(database instanceof SQLiteDatabase)) {
                database.delete(table, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation
                        .delete((SQLiteDatabase) database, table, whereClause, whereArgs);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        AppMethodBeat.o(46351);
        return true;
    }

    /**
     * Returns events for the request's channel "q" and version "v", at most
     * IasConfig.reqMaxRecord rows. It returns an empty list on error and never null.
     */
    public List<Event> queryEvents(HashMap<String, String> requestMap) {
        AppMethodBeat.i(46350);
        Cursor cursor = null;
        List<Event> eventList = null;

        try {
            eventList = new ArrayList<Event>();
            SQLiteDatabase database = helper.getReadableDatabase();
            // The limit is bound as text: a reqMaxRecord of 100 returns at most 100 rows. No ORDER
            // BY is given, so SQLite decides which rows come back.
            String[] selectArgs = new String[]{requestMap.get("q"), requestMap.get("v"),
                    String.valueOf(IasConfig.reqMaxRecord)};
            String sql = "select *" + "from e" +
                    " where q = ?" +
                    " and v =  ?" +
                    " limit ?";

            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sql,
                        selectArgs);
            } else {
                cursor = NBSSQLiteInstrumentation
                        .rawQuery((SQLiteDatabase) database, sql, selectArgs);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Event event = new Event();
                    // Indices 0 to 9 follow the create statement (_id, i, b, e, y, p, d, c, q, v);
                    // ex at 10 is not read.
                    int eventId = cursor.getInt(0);
                    // getBlob and getString return null for NULL columns, so the null checks below
                    // leave those fields unset.
                    byte[] eventNameBytes = cursor.getBlob(1);
                    // getLong and getInt read NULL as 0, so a missing begin or end time stays
                    // unset through the > 0 checks, while a NULL type reads as 0, not -1.
                    long beginTime = cursor.getLong(2);
                    long endTime = cursor.getLong(3);
                    int type = cursor.getInt(4);
                    byte[] propertiestBytes = cursor.getBlob(5);
                    byte[] dataBytes = cursor.getBlob(6);
                    //category为空时按0处理
                    int category = cursor.getInt(7);
                    String qudao = cursor.getString(8);
                    String version = cursor.getString(9);

                    if (eventId != -1) {
                        event.setId(eventId);
                    }
                    if (eventNameBytes != null) {
                        event.setEventId(decryptToString(eventNameBytes));
                    }
                    if (beginTime > 0) {
                        event.setBeginTime(beginTime);
                    }
                    if (endTime > 0) {
                        event.setEndTime(endTime);
                    }
                    if (type != -1) {
                        event.setType(type);
                    }
                    if (category != -1) {
                        event.setCategory(category);
                    }
                    if (propertiestBytes != null) {
                        event.setPropertiesStr(decryptToString(propertiestBytes));
                    }
                    if (dataBytes != null) {
                        event.setData(decryptToString(dataBytes));
                    }

                    if (qudao != null) {
                        event.setQudao(qudao);
                    }
                    if (version != null) {
                        event.setVersion(version);
                    }

                    eventList.add(event);
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
        }

        AppMethodBeat.o(46350);
        return eventList;
    }

    /**
     * Counts rows whose y is below Integer.MAX_VALUE; rows with NULL y fail that comparison and
     * are left out. Returns 0 if the query fails.
     */
    public int getEventCount() {
        AppMethodBeat.i(46352);
        int count = 0;
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            String sql = "SELECT COUNT(*) FROM " + getTableName() + " where y < ?";
            String[] selectArgs = new String[]{String.valueOf(Integer.MAX_VALUE)};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, selectArgs);

            } else {
                c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectArgs);
            }
            // COUNT(*) gives one row, so moveToLast lands on it.
            if (c != null && c.moveToLast()) {
                count = c.getInt(0);
            }
        } catch (Throwable e) {
            Logger2.error(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
        }

        AppMethodBeat.o(46352);
        return count;
    }

    /**
     * Groups rows by channel and version, but only the last group the cursor returns is kept. With
     * several pairs stored, the map holds one "q" and one "v" entry; with no rows it is empty.
     * These keys are the ones queryEvents reads.
     */
    public HashMap getChannelVersions() {
        AppMethodBeat.i(46353);
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "SELECT q,v FROM " + getTableName() + " GROUP BY q,v";
            String[] selectArgs = new String[]{};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, selectArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectArgs);
            }

            if (c != null && c.moveToLast()) {
                map.put("q", c.getString(0));
                map.put("v", c.getString(1));
            }
        } catch (Throwable e) {
            Logger2.error(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
        }

        AppMethodBeat.o(46353);
        return map;
    }


    /**
     * Removes the count rows with the smallest _id; under autoincrement these are the earliest
     * inserted. A count of 0 deletes nothing.
     */
    public void deleteOldest(int count) {
        AppMethodBeat.i(46354);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String tableName = getTableName();
            String whereClause = "_id in (select _id from e order by _id ASC limit ?)";
            String[] whereArgs = new String[]{String.valueOf(count)};

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(tableName, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation
                        .delete((SQLiteDatabase) db, tableName, whereClause, whereArgs);
            }

            Logger2.debug("--- count count count ---");
        } catch (Throwable e) {
            Logger2.error(e);
        }
        AppMethodBeat.o(46354);
    }

    /**
     * Drop, count and grouping queries use this name, and it must match the literal "e" in the
     * other SQL strings of this class.
     */
    @Override
    String getTableName() {
        return "e";
    }

}
