/*
 * Stores page-visit events as rows of SQLite table p, with each field under a one-letter column,
 * and reads them back in batches for upload. insert writes one event, trims the table to the
 * newest 2000 rows and asks CoreManager to check its upload strategy when a network is available.
 * getLastQueryKeys picks one channel/version pair (q, v), and queryPages reads up to count rows
 * for that pair through cursorToPageEvent. insertBatch then removes the rows of the events it is
 * given. Each method catches its own Throwables and logs them rather than throwing.
 */
package com.getui.gs.ias.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.getui.gs.ias.model.pageevent.PageEvent;
import com.getui.gs.ias.core.CoreManager;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class PageEventDao extends BaseTable {

    /**
     * volatile, so a thread that sees a non-null value in the unlocked first check also sees a
     * fully constructed object.
     */
    private static volatile PageEventDao instance;

    private PageEventDao() {
        super();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static PageEventDao getInstance() {
        // Every method brackets its body with i and o calls carrying the same number, so an early
        // return must call o first, as insert's catch and queryPages' finally do.
        AppMethodBeat.i(46355);
        if (instance == null) {
            synchronized (PageEventDao.class) {
                if (instance == null) {
                    instance = new PageEventDao();
                }
            }
        }
        AppMethodBeat.o(46355);
        return instance;
    }

    /**
     * Returns true only when SQLite returned a positive row id and nothing threw, including the
     * trimming and upload check that run after the row is written.
     */
    public boolean insert(PageEvent event) {
        long id;
        AppMethodBeat.i(46356);
        try {
            ContentValues values = new ContentValues();
            values.put("e", String.valueOf(event.getEndTime()));
            String pageName = event.getPageClass();
            if (!TextUtils.isEmpty(pageName)) {
                // The page class goes to column i after passing through decrypt; if it is empty,
                // column i is left NULL.
                values.put("i", decrypt(pageName.getBytes()));
                Logger2.logDebug("page... pageName insert: " + pageName);
            }
            if (!TextUtils.isEmpty(event.getPageName())) {
                values.put("j", decrypt(event.getPageName().getBytes()));
                Logger2.logDebug("page... from insert: " + event.getPageName());
            } else {
                // Stores the text "null" through decrypt so that column j is never NULL; on read,
                // cursorToPageEvent clears this placeholder for column w but not for column j.
                values.put("j", decrypt("null".getBytes()));
            }
            values.put("k", event.getDuration());

            String title = event.getReferrer();
            if (!TextUtils.isEmpty(title)) {
                values.put("t", decrypt(title.getBytes()));
            }
            String webviewTitle = event.getSessionId();
            if (!TextUtils.isEmpty(webviewTitle)) {
                values.put("w", decrypt(webviewTitle.getBytes()));
                Logger2.logDebug("page... webview insert: " + webviewTitle);
            } else {
                values.put("w", decrypt("null".getBytes()));
            }
            values.put("p", event.getUserId());

            // q and v are written only when set. A row without them never matches queryPages,
            // because q = ? is never true for NULL.
            if (!TextUtils.isEmpty(IasConfig.installChannel)) {
                values.put("q", IasConfig.installChannel);
            }
            if (!TextUtils.isEmpty(IasConfig.versionName)) {
                values.put("v", IasConfig.versionName);
            }

            Logger2.logDebug("page... 上条记录界面的时间间隔为: " + (event.getDuration() - event.getEndTime()) + " 毫秒，isExit 字段为: " + event.getUserId());

            // For a non-null handle, both branches write through the instrumentation wrapper.
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                id = db.insert(getTableName(),null, values);
            } else {
                id = NBSSQLiteInstrumentation.insert(
                        (SQLiteDatabase) db, getTableName(), null, values);
            }

            if (id > 0) {
                // keep at most 2000 rows, dropping the oldest ones beyond that
                int pageCount = count();
                if (pageCount > 2000){
                    // Deletes only the excess. For example, 2003 rows gives a limit of 3, so the 3
                    // rows with the smallest _id are removed.
                    int limit = pageCount - 2000;
                    PageEventDao.getInstance().clearOldEvents(limit);
                }

                // with a network available, let the core check whether to upload
                if (NetworkUtil.isNetworkAvailable(IasConfig.appContext)){
                    CoreManager.getInstance().checkUploadStrategy();
                }

            }
        } catch (Throwable t) {
            Logger2.logError(t);
            AppMethodBeat.o(46356);
            return false;
        }
        AppMethodBeat.o(46356);
        return id > 0;
    }

    /**
     * Returns a map with keys q and v taken from one distinct pair in the table. If the table is
     * empty or the query fails, the map is empty.
     */
    public HashMap getLastQueryKeys() {
        AppMethodBeat.i(46361);
        HashMap hashMap = new HashMap();
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "SELECT q,v FROM " + getTableName() + " GROUP BY q,v";
            String[] selectionArgs = {};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, selectionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(
                        (SQLiteDatabase) db, sql, selectionArgs);
            }
            if (c != null) {
                // Only one row is read: the loop breaks at once, so the last group of GROUP BY q,v
                // is the pair that is returned.
                while (c.moveToLast()) {
                    String qudao = c.getString(0);
                    String version = c.getString(1);

                    hashMap.put("q", qudao);
                    hashMap.put("v", version);
                    break;
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }
        AppMethodBeat.o(46361);
        return hashMap;
    }

    /**
     * keys is expected to be the map returned by getLastQueryKeys. Returns an empty list when no
     * row matches and null when the query throws, so callers must tell these two cases apart.
     */
    public List queryPages(int count, HashMap keys) {
        AppMethodBeat.i(46357);
        List pageList = new ArrayList();
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // The row limit is bound as a string parameter, and no ORDER BY is given, so the order
            // of the rows is whatever SQLite yields.
            String sql = "select *from " + getTableName() + " where q = ? and v =  ? " + " limit ?";
            String[] selectionArgs = {(String) keys.get("q"), (String) keys.get("v"), count + ""};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, selectionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(
                        (SQLiteDatabase) db, sql, selectionArgs);
            }
            if (c == null || !c.moveToFirst()) {
                return pageList;
            }
            do {
                PageEvent pageEvent = cursorToPageEvent(c);
                pageList.add(pageEvent);
            } while (c.moveToNext());
        } catch (Throwable e) {
            Logger2.logError(e);
            return null;
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }
            AppMethodBeat.o(46357);
        }
        return pageList;
    }

    /**
     * Maps one row back onto PageEvent using the same columns insert writes: _id to startTime, e
     * to endTime, k to duration, p to userId, i to pageClass, j to pageName, t to referrer and w
     * to sessionId.
     */
    private PageEvent cursorToPageEvent(Cursor cursor) {
        AppMethodBeat.i(46360);
        PageEvent e = new PageEvent();

        // Column 0 is _id, because select * returns the columns in creation order and _id is
        // declared first.
        long rowId = cursor.getLong(0);
        long enterTime = cursor.getLong(cursor.getColumnIndexOrThrow("e"));
        long exitTime = cursor.getLong(cursor.getColumnIndexOrThrow("k"));
        String isExit = cursor.getString(cursor.getColumnIndexOrThrow("p"));
        byte[] pageName = cursor.getBlob(cursor.getColumnIndexOrThrow("i"));
        byte[] fromPage = cursor.getBlob(cursor.getColumnIndexOrThrow("j"));
        byte[] title = cursor.getBlob(cursor.getColumnIndex("t"));
        byte[] webviewTitle = cursor.getBlob(cursor.getColumnIndex("w"));
        String qudao = cursor.getString(cursor.getColumnIndex("q"));
        String version = cursor.getString(cursor.getColumnIndex("v"));

        String referTitle = "";
        String webview = "";
        if (title != null) {
            referTitle = decryptToString(title);
            e.setReferrer(referTitle);
        }
        if (webviewTitle != null) {
            webview = decryptToString(webviewTitle);
            e.setSessionId(webview);
        }
        // Turns the "null" placeholder written by insert back into an empty session id.
        if (webviewTitle != null && decryptToString(webviewTitle).equals("null")) {
            e.setSessionId("");
        }
        String fromPageName = "";
        if (fromPage != null) {
            fromPageName = decryptToString(fromPage);
        }

        String pageIdentifier = "";
        if (pageName != null) {
            pageIdentifier = decryptToString(pageName);
            e.setPageClass(pageIdentifier);
        }

        e.setStartTime(rowId);
        e.setEndTime(enterTime);
        e.setDuration(exitTime);
        e.setPageName(fromPageName);
        e.setUserId(isExit);

        String qudaoStr = "";
        if (qudao != null) {
            qudaoStr = qudao;
            e.setExtra(qudaoStr);
        }
        String versionStr = "";
        if (version != null) {
            versionStr = version;
            // Both calls set the same extra field, so when a row has a version, it replaces the
            // channel set just above.
            e.setExtra(versionStr);
        }
        Logger2.logError("read page event from db,rowId :" + rowId + ",from :" + fromPageName + ",pageName : " + pageIdentifier + ",title : " + referTitle + ",webview title : " + webview + ",entertime : " + enterTime + ",exittime : " + exitTime + ",isExit :" + isExit + ",qudao : " + qudaoStr + ",version : " + versionStr);

        AppMethodBeat.o(46360);
        return e;
    }

    /**
     * Deletes, inside one transaction, the row of each given event. It uses getStartTime, which
     * cursorToPageEvent fills with the row id.
     */
    public void insertBatch(List pageEvents) {
        AppMethodBeat.i(46358);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (Object pageEvent : pageEvents) {
                PageEvent event = (PageEvent) pageEvent;
                // deleteByRowId catches its own errors, so one failed delete does not abort the
                // transaction; the remaining deletes still commit.
                deleteByRowId(event.getStartTime());
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger2.logError(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        AppMethodBeat.o(46358);
    }

    //删除数据
    public void clearOldEvents(int limit) {
        AppMethodBeat.i(46362);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The subquery selects the limit smallest _id values, which are the oldest rows. In
            // SQLite a negative LIMIT means no limit, so this should only be called with a
            // positive count.
            String where = "_id in (select _id from " + getTableName() + " order by _id ASC limit ?)";
            String[] param = {String.valueOf(limit)};

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(getTableName(), where, param);
            } else {
                NBSSQLiteInstrumentation.delete(
                        (SQLiteDatabase) db, getTableName(), where, param);
            }
            Logger2.logDebug("--- pageEventDao clearOutTimeData count ---" + limit);

        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46362);
    }

    /**
     * Deletes the single row whose rowid equals the given value; SQLite aliases rowid to the _id
     * primary key.
     */
    private void deleteByRowId(long rowId) {
        AppMethodBeat.i(46359);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "rowid=?";
            String[] param = {rowId+""};

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(getTableName(), where, param);
            } else {
                NBSSQLiteInstrumentation.delete(
                        (SQLiteDatabase) db, getTableName(), where, param);
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46359);
    }


    /**
     * COUNT(*) always yields one row; if the query fails, 0 is returned.
     */
    public int count() {
        AppMethodBeat.i(46363);
        int pageCount = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "SELECT COUNT(*) FROM " + getTableName() + " where 1=1";
            String[] selectionArgs = {};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(
                        (SQLiteDatabase) db, sql, selectionArgs);
            }
            if (cursor != null) {
                while (cursor.moveToLast()) {
                    pageCount = cursor.getInt(0);
                    break;
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }
        AppMethodBeat.o(46363);
        return pageCount;
    }

    @Override
    String getTableName() {
        return "p";
    }

    @Override
    String getCreateSql() {
        // All data columns are declared text, so numbers such as e and k are stored with text
        // affinity and read back with getLong.
        return "create table if not exists p(_id integer primary key autoincrement, e text, i text, t text, w text, p text, j text, k text,q text,v text)";
    }
}
