/*
 * Keeps an in-memory list of MessageBean entries that mirrors the ral table, and queues
 * InsertTask, UpdateTask and DeleteTask work through TaskManager so that the table follows each
 * change. load fills the list from the table and deletes rows that are too old. add applies
 * per-type quotas and a total cap before appending, and remove and updateTime look entries up by
 * id. The list changes at once, while the table writes are handed to TaskManager as tasks.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.codec.DataCodec;
import com.igexin.base.core.task.TaskManager;
import com.igexin.push.core.bean.MessageBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class MessageStore implements DbCache {
    /**
     * Created by getInstance on its first call and shared by every later caller.
     */
    private static MessageStore instance;
    /**
     * A CopyOnWriteArrayList, so each scan walks a snapshot and is not disturbed by adds or
     * removes made while it runs.
     */
    private List<MessageBean> messages;

    private MessageStore() {
        AppMethodBeat.i(50689);
        this.messages = new CopyOnWriteArrayList();
        AppMethodBeat.o(50689);
    }

    /**
     * Counts the entries of the given type with a full scan; add uses the count to enforce the
     * per-type quotas.
     */
    private int countByType(byte type) {
        AppMethodBeat.i(50693);
        int i = 0;
        for (MessageBean messageBean : this.messages) {
            if (messageBean.getType() == type) {
                i++;
            }
        }
        AppMethodBeat.o(50693);
        return i;
    }

    /**
     * Returns the first entry whose id matches, or null, so that remove and updateTime treat an
     * unknown id as a no-op for the list.
     */
    private MessageBean findById(long id) {
        AppMethodBeat.i(50697);
        for (MessageBean messageBean : this.messages) {
            if (messageBean.getId() == id) {
                AppMethodBeat.o(50697);
                return messageBean;
            }
        }
        AppMethodBeat.o(50697);
        return null;
    }

    public static MessageStore getInstance() {
        AppMethodBeat.i(50688);
        if (instance == null) {
            instance = new MessageStore();
        }
        MessageStore messageStore = instance;
        AppMethodBeat.o(50688);
        return messageStore;
    }

    /**
     * Maps a message onto the ral columns; data is turned into bytes with the platform default
     * charset and passed through DataCodec.encode, which load reverses with DataCodec.decode and
     * new String.
     */
    private static ContentValues toContentValues(MessageBean messageBean) {
        AppMethodBeat.i(50691);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Long.valueOf(messageBean.getId()));
        contentValues.put("data", DataCodec.encode(messageBean.getData().getBytes()));
        contentValues.put("type", Byte.valueOf(messageBean.getType()));
        contentValues.put("time", Long.valueOf(messageBean.getTime()));
        AppMethodBeat.o(50691);
        return contentValues;
    }

    /**
     * Removes the earliest-added entry of the given type from the list and queues its immediate
     * delete; any error is swallowed, so add still goes on to append the new entry.
     */
    private void removeFirstOfType(byte type) {
        AppMethodBeat.i(50694);
        MessageBean messageBean = null;
        try {
            for (MessageBean messageBean2 : this.messages) {
                if (messageBean2.getType() == type) {
                    messageBean = messageBean2;
                    break;
                }
            }
            if (messageBean != null) {
                remove(messageBean.getId(), true, true);
            }
        } catch (Throwable unused) {
        }
        AppMethodBeat.o(50694);
    }

    /**
     * If the entry is present it leaves the list; when deleteFromDb is set, a DeleteTask is queued
     * with immediately and its negation as the two TaskManager flags.
     */
    public void remove(long id, boolean deleteFromDb, boolean immediately) {
        AppMethodBeat.i(50695);
        MessageBean messageBean = findById(id);
        if (messageBean != null) {
            this.messages.remove(messageBean);
        }
        if (deleteFromDb) {
            // the delete only needs the id, so a row without a cached entry is still removed
            ContentValues contentValues = messageBean != null ? toContentValues(messageBean) : new ContentValues();
            TaskManager.getInstance().addTask(new DeleteTask(this, contentValues, id), immediately, !immediately);
        }
        AppMethodBeat.o(50695);
    }

    @Override
    public void create(SQLiteDatabase sQLiteDatabase) {
    }

    /**
     * Null is ignored, and once the list holds 108 entries, every type except 2 and 7 is rejected.
     */
    public void add(MessageBean messageBean) {
        AppMethodBeat.i(50692);
        if (messageBean == null) {
            AppMethodBeat.o(50692);
        } else if (this.messages.size() >= 108 && messageBean.getType() != (byte) 2 && messageBean.getType() != (byte) 7) {
            AppMethodBeat.o(50692);
        } else {
            // Types 2 and 7 replace their oldest entry of the same type, so they can push the list
            // past 108; other types not listed face only the total cap.
            switch (messageBean.getType()) {
                case (byte) 2:
                case (byte) 7:
                    removeFirstOfType(messageBean.getType());
                    break;
                case (byte) 3:
                    if (countByType((byte) 3) >= 90) {
                        AppMethodBeat.o(50692);
                        return;
                    }
                    break;
                case (byte) 5:
                    // Example: with three type 5 entries already stored, a fourth type 5 message
                    // returns here without being added or written; types 3, 6 and 8 stop at 90, 10
                    // and 3.
                    if (countByType((byte) 5) >= 3) {
                        AppMethodBeat.o(50692);
                        return;
                    }
                    break;
                case (byte) 6:
                    if (countByType((byte) 6) >= 10) {
                        AppMethodBeat.o(50692);
                        return;
                    }
                    break;
                case (byte) 8:
                    if (countByType((byte) 8) >= 3) {
                        AppMethodBeat.o(50692);
                        return;
                    }
                    break;
            }
            this.messages.add(messageBean);
            // The row is written through InsertTask's replace, so a message whose id is already in
            // the table overwrites that row.
            TaskManager.getInstance().addTask(new InsertTask(this, toContentValues(messageBean)), false, true);
            AppMethodBeat.o(50692);
        }
    }

    /**
     * Sets the new time on the cached entry and queues an UpdateTask for its row; an unknown id
     * returns false and writes nothing.
     */
    public boolean updateTime(long id, long time) {
        AppMethodBeat.i(50696);
        MessageBean messageBean = findById(id);
        boolean updated = false;
        if (messageBean != null) {
            messageBean.setTime(time);
            TaskManager.getInstance().addTask(new UpdateTask(this, toContentValues(messageBean), id), true, true);
            updated = true;
        }
        AppMethodBeat.o(50696);
        return updated;
    }

    /**
     * Returns the live list rather than a copy; changes made through it are not written to the
     * table.
     */
    public List<MessageBean> getMessages() {
        return this.messages;
    }

    @Override
    public void load(SQLiteDatabase sQLiteDatabase) {
        AppMethodBeat.i(50690);
        Cursor cursor = null;
        try {
            cursor = !(sQLiteDatabase instanceof SQLiteDatabase)
                    ? sQLiteDatabase.rawQuery("select id,data,type,time from ral", null)
                    : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) sQLiteDatabase,
                    "select id,data,type,time from ral", null);
            // One clock reading serves every row, so the same age cutoff applies for the whole
            // pass.
            long currentTimeMillis = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    // entries older than three days are deleted instead of loaded
                    if (currentTimeMillis - time > 259200000L) {
                        // A stale row is never added to the list; remove queues its immediate
                        // delete by id.
                        remove(id, true, true);
                        continue;
                    }
                    this.messages.add(new MessageBean(id, new String(DataCodec.decode(cursor.getBlob(1))), type,
                            time));
                }
            }
        } catch (Exception e) {
            // An exception stops the load but keeps the entries already added, and the cursor is
            // closed without rethrowing.
            if (cursor != null) {
                cursor.close();
                AppMethodBeat.o(50690);
                return;
            }
            AppMethodBeat.o(50690);
            return;
        } catch (Throwable th) {
            // Any other Throwable also closes the cursor, but it is rethrown.
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(50690);
            throw th;
        }
        if (cursor == null) {
            AppMethodBeat.o(50690);
            return;
        }
        cursor.close();
        AppMethodBeat.o(50690);
    }

    /**
     * Left empty; the list is filled only by load and add.
     */
    @Override
    public void refresh(SQLiteDatabase sQLiteDatabase) {
    }
}
