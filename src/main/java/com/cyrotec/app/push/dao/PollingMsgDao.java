/*
 * Stores push messages in one SQLite table, pulled_msg, through a helper that is given the table
 * name, the schema version and the column list. Inserts write a row with a formatted timestamp and
 * an is_read flag. The clearAll, deleteById and deleteByMsgId methods set is_read to 1 and keep
 * the row, so rows are removed only by clearExpired, deleteByStatus or deleteByIds. Reads filter
 * on is_read and on action ranges (below 10, or 10 to 12), and cursorToMessage turns each row into
 * a PollingMsg. Query failures are logged and come back as empty lists, zero, null or "", while
 * several writes have no handler of their own and let exceptions reach the caller.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.util.Log;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PollingMsgDao implements IPollingMsgDao {
    /**
     * Supplies the database handle and the date format used both to store and to parse the time
     * column.
     */
    protected PollingMsgDBHelper dbHelper;
    public static final String tableName = "pulled_msg";
    /**
     * Schema version handed to the helper together with the column definitions.
     */
    public static final int databaseVersion = 6;
    public static String pulledMsgIdColumn = "pulled_msg_id";
    public static String messageIdColumn = "message_id";
    public static String timeColumn = "time";
    public static String isReadColumn = "is_read";
    public static String titleColumn = "title";
    public static String textColumn = "text";
    public static String actionColumn = "action";
    public static String topicColumn = "topic";
    public static String payloadColumn = "payload";
    public static final String categoryColumn = "category"; //消息分类
    public static String intentArg1Column = "intent_arg1";

    /**
     * Holds only the column list, with no CREATE TABLE prefix. pulled_msg_id is the autoincrement
     * row key that deleteById, deleteByIds and deleteByStatus match on, while message_id holds the
     * caller's id. is_read defaults to 0, so a row inserted without it counts as unread.
     */
    public static final String createTableSql = pulledMsgIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " + textColumn + " VARCHAR, "
            + actionColumn + " INTEGER, " + titleColumn
            + " VARCHAR, " + messageIdColumn + " INTEGER, " + timeColumn + " TIMESTAMP, " + isReadColumn + " INTEGER DEFAULT 0 , "
            + intentArg1Column + " TEXT, " + payloadColumn + " TEXT, " + topicColumn + " VARCHAR, " + categoryColumn + " TEXT";

    public PollingMsgDao() {
        // Each new instance builds its own helper from the context returned by
        // BaseYMTApp.getContext().
        dbHelper = new PollingMsgDBHelper(BaseYMTApp.getContext(), tableName, databaseVersion, createTableSql);
    }

    @Override
    public long insertWithDialog(String text,
                                 int actionType, Integer messageId, Date time) {
        // Stores only text, action, message id and time, marked unread, and returns whatever
        // insert reports for the new row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(textColumn, text);
        values.put(actionColumn, actionType);
        values.put(messageIdColumn, messageId);
        // The time is stored as the helper's formatted string. order by time in queryAll,
        // getLatest and queryPage compares these stored values, and cursorToMessage reads them
        // back with parseDate.
        values.put(timeColumn, dbHelper.formatDate(time));
        values.put(isReadColumn, 0);

        long result = db.insert(tableName, null, values);

        System.out.println("insert----数据");
        return result;
    }

    @Override
    public long insertMessage(String text, int actionType, String topic, String title, Integer messageId, String payload,
                              String intentArg1, Date time, String category, boolean isRead) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(textColumn, text);
        values.put(actionColumn, actionType);
        values.put(topicColumn, topic);
        values.put(PollingMsgDao.titleColumn, title);
        values.put(payloadColumn, payload);
        values.put(messageIdColumn, messageId);
        values.put(intentArg1Column, intentArg1);
        values.put(timeColumn, dbHelper.formatDate(time));
        values.put(isReadColumn, isRead ? 1 : 0);
        values.put(categoryColumn, category);
        // Starts at -1 so that a failed insertOrThrow returns -1; the exception is logged with the
        // message id and not rethrown.
        long result = -1;
        try {
            result = db.insertOrThrow(tableName, null, values);
        } catch (SQLException e) {
            LocalLog.log(e);
            Trace.debug("insert notification error", "msg id is :" + messageId + ",error:" + Log.getStackTraceString(e));
        }
        com.tencent.mars.xlog.Log.i("push", "insertIntentMsg result is: " + result);
        System.out.println("insert----数据");
        return result;
    }

    @Override
    public long countByCustomerId(Long customerId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Inserts rather than counts. The row holds only customerId in message_id and has is_read
        // 1, so the unread queries never see it, but existsMsg and countPending do.
        values.put(messageIdColumn, customerId);
        values.put(isReadColumn, 1);
        long result = db.insert(tableName, null, values);

        System.out.println("insert----数据");
        return result;
    }

    @Override
    public void clearAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Marks every row read and deletes nothing, so countMessages, countByDialog, countUnread
        // and queryAll then see no rows.
        db.execSQL("update " + tableName + " set " + isReadColumn + " = 1");
    }

    @Override
    public void deleteById(Integer messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches pulled_msg_id, the row key, not message_id. A null argument is written as the
        // literal null, and because = null is never true in SQL, no row changes.
        String delSql = "update " + tableName + " set " + isReadColumn + " = 1 where " + pulledMsgIdColumn + " = " + messageId;
        db.execSQL(delSql);
    }

    @Override
    public void deleteByMsgId(String messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is bound as text. SQLite applies the column's integer affinity to it, so "42"
        // matches a stored 42, and every row with that message_id is marked read.
        String delSql = "update " + tableName + " set " + isReadColumn + " = 1 where " + messageIdColumn + " = ?";
        db.execSQL(delSql, new Object[]{messageId});
    }

    @Override
    public void updateStatus(String message_id, String tags) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Writes tags into the topic column of every row with this message_id. countByDialog,
            // markRead and queryContent later match on or read that topic. Errors are only logged.
            String delSql = "update " + tableName + " set " + topicColumn + " = ? where " + messageIdColumn + " = ?";
            db.execSQL(delSql, new Object[]{tags, message_id});
        } catch (SQLException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean existsMsg(String message_id) {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String querySql = "select count(*) from " + tableName + " where " + messageIdColumn + " = ?";
            System.out.println("sql " + querySql);
            cursor = db.rawQuery(querySql, new String[]{message_id});
            // count(*) yields a single row, and the guard leaves count at 0 if the cursor comes
            // back empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public List<PollingMsg> queryAll() {
        List<PollingMsg> messages = new ArrayList<PollingMsg>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Returns unread rows of every action value, oldest stored time first.
            String querySql = "select * from " + tableName + " where " + isReadColumn + " = 0 order by time";
            System.out.println("sql+" + querySql);
            cursor = db.rawQuery(querySql, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                PollingMsg msg = cursorToMessage(cursor);
                messages.add(msg);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }


    @Override
    public PollingMsg getLatest() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Rows with action below 10, newest time first, read or not. Only the first row is
            // converted, before finally closes the cursor. No match or any error gives null.
            cursor = db.query(tableName, null, actionColumn + " < 10", null, null, null, timeColumn + " desc");
            if (cursor.moveToFirst()) {
                return cursorToMessage(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public int countMessages() {
        Cursor cursor = null;
        int count = 0;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Uses the same action range as getLatest, but counts only unread rows.
            String querySql = "select count(*) from " + tableName + " where " + isReadColumn + " = 0 and " + actionColumn + " < 10 ";
            System.out.println("sql: " + querySql);
            cursor = db.rawQuery(querySql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public int countByDialog(String dialogStatus) {
        Cursor cursor = null;
        int count = 0;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Counts unread rows whose topic equals the argument, the value that updateStatus
            // writes and markRead clears.
            String querySql = "select count(*) from " + tableName + " where " + isReadColumn + " = 0 and " + topicColumn + " = ?";
            System.out.println("sql: " + querySql);
            cursor = db.rawQuery(querySql, new String[]{dialogStatus});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public String queryContent(String message_id) {
        // Stays "" when no row matches. If several rows share the message_id, the topic of the
        // first row returned is used.
        String content = "";
        // This call sits outside the try, so a failure to open the database reaches the caller.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select " + topicColumn + " from " + tableName + " where " + messageIdColumn + " = ?", new String[]{message_id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                content = cursor.getString(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    @Override
    public void markRead(String tags) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Marks read every row whose topic equals tags, whatever its message_id.
        String delSql = "update " + tableName + " set " + isReadColumn + " = 1 where " + topicColumn + " = ?";
        db.execSQL(delSql, new Object[]{tags});
    }

    @Override
    public int countUnread() {
        Cursor cursor = null;
        int count = 0;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // For an integer action, > 9 and < 13 selects the values 10, 11 and 12, a range
            // separate from the < 10 one used by countMessages and getLatest.
            String querySql = "select count(*) from " + tableName + " where " + isReadColumn + " = 0 and " +
                    actionColumn + " > 9 and " +
                    actionColumn + " < 13 ";
            System.out.println("sql: " + querySql);
            cursor = db.rawQuery(querySql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public List<PollingMsg> queryPage(int offset, int limit) {
        List<PollingMsg> messages = new ArrayList<PollingMsg>();
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Same action range as countUnread, but read rows are included, newest first. For example,
        // offset 20 with limit 10 returns the 21st to 30th rows of that order. In SQLite a
        // negative limit means no upper bound.
        String querySql = "select * from " + tableName + " where " + actionColumn + " >9 and " + actionColumn + " < 13  order by time desc limit  " + limit + "  offset  " + offset;

        // No try here, so a query failure reaches the caller.
        cursor = db.rawQuery(querySql, null);
        if (cursor != null) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                PollingMsg msg = cursorToMessage(cursor);
                messages.add(msg);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return messages;
    }

    @Override
    public PollingMsg cursorToMessage(Cursor cursor) {
        PollingMsg pulledMsg = new PollingMsg();
        // Indices are looked up by name, so column order does not matter, but the cursor must
        // carry every column of this table, as select * does.
        int pulledMsgIdIdx = cursor.getColumnIndex(pulledMsgIdColumn);
        int timeIdx = cursor.getColumnIndex(timeColumn);
        int isReadIdx = cursor.getColumnIndex(isReadColumn);
        int actionIdx = cursor.getColumnIndex(actionColumn);
        int textIdx = cursor.getColumnIndex(textColumn);
        int messageIdIdx = cursor.getColumnIndex(messageIdColumn);
        int intentArg1Idx = cursor.getColumnIndex(intentArg1Column);
        int topicIdx = cursor.getColumnIndex(topicColumn);
        int mPayloadIdx = cursor.getColumnIndex(payloadColumn);
        int mTitleIdx = cursor.getColumnIndex(titleColumn);

        int pulledMsgId = cursor.getInt(pulledMsgIdIdx);
        String time = cursor.getString(timeIdx);
        int isRead = cursor.getInt(isReadIdx);
        int action = cursor.getInt(actionIdx);
        String text = cursor.getString(textIdx);
        // getInt returns a primitive that is boxed here, so the entity always gets a non-null
        // Integer.
        Integer messageId = cursor.getInt(messageIdIdx);
        String intentArg1 = cursor.getString(intentArg1Idx);
        String topic = cursor.getString(topicIdx);
        String payload = cursor.getString(mPayloadIdx);
        String title = cursor.getString(mTitleIdx);

        // Looked up inline, unlike the other columns, but read the same way as text.
        String category = cursor.getString(cursor.getColumnIndex(categoryColumn));

        pulledMsg.setPulledMsgId(pulledMsgId);
        pulledMsg.setIsRead(isRead);
        // parseDate reverses the helper's formatDate used on insert.
        pulledMsg.setTime(dbHelper.parseDate(time));
        pulledMsg.setAction(action);
        pulledMsg.setText(text);
        pulledMsg.setMessageId(messageId);
        pulledMsg.setIntentArg1(intentArg1);
        pulledMsg.setTopic(topic);
        pulledMsg.setPayload(payload);
        pulledMsg.setTitle(title);

        pulledMsg.setCategory(category);

        return pulledMsg;
    }

    /**
     * 删除表中全部消息
     */
    @Override
    public void clearExpired() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Deletes read and unread rows alike. Because the key is AUTOINCREMENT, SQLite does
            // not reuse the deleted ids, and later inserts continue above the highest id ever
            // given out.
            db.delete(tableName, null, null);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 统计消息总数
     */
    @Override
    public int countPending() {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Has no is_read or action filter, so it also counts the read rows and the rows added
            // by countByCustomerId.
            String querySql = "select count(*) from " + tableName;
            cursor = db.rawQuery(querySql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 按pulled_msg_id顺序删除最早的n条消息
     */
    @Override
    public void deleteByStatus(int ignore_size) {
        // The subquery picks the ignore_size smallest row ids, which under AUTOINCREMENT are the
        // oldest inserts. With ids 1 to 50 and ignore_size 20, rows 1 to 20 go. A value of 0
        // deletes nothing, and a negative value removes the limit, so every row is deleted.
        String delete = "delete from " + tableName + " where " + pulledMsgIdColumn + " in (select "
                + pulledMsgIdColumn + " from " + tableName + " order by " + pulledMsgIdColumn + " limit " + ignore_size + ")";
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL(delete);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByIds(List<Integer> ids) {
        // Returns before opening the database when there is nothing to delete.
        if (ids == null || ids.size() == 0) {
            return;
        }

        SQLiteDatabase db = null;
        SQLiteStatement statement = null;
        try {
            db = dbHelper.getReadableDatabase();
            // All deletes share one transaction. If any of them throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every delete in the batch.
            db.beginTransaction();
            String sql = "delete from " + tableName + " where " + pulledMsgIdColumn + " = ?";
            statement = db.compileStatement(sql);
            for (Integer id : ids) {
                // The compiled statement is reused for each id. bindLong unboxes the id, so a null
                // element throws, is caught and rolls back the batch.
                statement.clearBindings();
                statement.bindLong(1, id);
                statement.executeUpdateDelete();
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            // Runs in finally so the transaction always ends, committing only when it was marked
            // successful.
            db.endTransaction();
        }

    }
}
