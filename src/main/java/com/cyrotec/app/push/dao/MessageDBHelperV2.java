/*
 * Opens a per-user SQLite database for chat data through the WCDB SQLiteDatabase type, and defines
 * its schema and its upgrade steps up to version 6. The file name is fixed at construction from
 * the current user's login state, customer id and optional database prefix. getDbName computes a
 * similar name from the customer id alone. onCreate builds the conversation, friend, member,
 * message and system-tip tables with their indexes, plus two FTS3 search tables. onUpgrade applies
 * steps keyed on the old version and, when the search tables are new or missing, fills them with
 * the two batch migration methods, which share queryOffset. Each SQL call goes either straight to
 * the database or through the NBS instrumentation wrapper, depending on whether the runtime object
 * is the platform SQLiteDatabase.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteConstraintException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.database.YmtDBHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Owns the schema of the message database; BaseColumns supplies the _id column name constant. Each
 * overriding and private method first offers its call to PatchProxy and returns early when the
 * result reports isSupported.
 */
@NBSInstrumented
public class MessageDBHelperV2 extends YmtDBHelper implements BaseColumns {

    /**
     * Hot-patch hook passed to each PatchProxy.proxy call; when the returned result reports
     * isSupported, the calling method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Schema version handed to the base constructor. onUpgrade has steps for old versions below 3,
     * below 4, equal to 4 and up to 5, so raising this number needs a matching new step there.
     */
    public static final int databaseVersion = 6;
    /**
     * Serves as the stem of the database file name, not as a table name: onCreate creates no table
     * called this.
     */
    public static final String tableName = "ymt_message_v2";

    /**
     * The file name is computed once here, so a later login, logout or prefix change does not move
     * an already built helper to another file.
     */
    public MessageDBHelperV2(Context context) {
        super(context, buildDbFileName(), null, databaseVersion);
        // AppMethodBeat.i and .o bracket each method for trace timing; every early return below
        // calls .o first so the pair stays matched.
        AppMethodBeat.i(70050);
        AppMethodBeat.o(70050);
    }

    /**
     * Builds the file name from the user state at call time. Not logged in gives
     * ymt_message_v2.db. Logged in as customer 123 without a prefix gives ymt_message_v2_123.db.
     * With prefix p it gives ymt_message_v2_p_123.db.
     */
    private static String buildDbFileName() {
        StringBuilder builder = new StringBuilder();
        boolean isLoggedIn = BaseYMTApp.getApp().getUserInfo().isLogin();
        if (!isLoggedIn) {
            builder.append(tableName);
        } else {
            boolean hasDbPrefix = BaseYMTApp.getApp().getUserInfo().hasDbPrefix();
            builder.append(!hasDbPrefix ? "ymt_message_v2_" + BaseYMTApp.getApp().getUserInfo().getCustomerId() : "ymt_message_v2_" + BaseYMTApp.getApp().getUserInfo().getDbPrefix() + "_" + BaseYMTApp.getApp().getUserInfo().getCustomerId());
        }
        // Appended after both branches, so the name always ends in .db.
        builder.append(".db");
        return builder.toString();

    }

    /**
     * Runs on a brand-new file and builds the full version-6 schema in one pass, so it must stay
     * in step with what onUpgrade produces for older files. Each statement appears twice, once per
     * database type, and both copies must be edited together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        AppMethodBeat.i(70051);
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 2047, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70051);
            return;
        }
        //原生数据库由 NBS 插桩，需通过 NBSSQLiteInstrumentation 执行
        boolean isLegacyDb = (Object) db instanceof android.database.sqlite.SQLiteDatabase;
        if (!isLegacyDb) {
            // dialog_id is UNIQUE, so each dialog has one conversation row. location and disturb
            // are also added by the version-5 upgrade step, so older files get them through ALTER
            // TABLE instead.
            db.execSQL("CREATE TABLE IF NOT EXISTS conversion ( _id integer PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0), " +
                    " dialog_id text UNIQUE, " +
                    " dialog_type integer, " +
                    " icon_url text, " +
                    " peer_name text, " +
                    " customer_id integer, " +
                    " summary text, " +
                    " action_time integer, " +
                            " unread_msg_cnt integer DEFAULT(0), " +
                            " draft text, " +
                            " set_top integer, " +
                            " location text, " +
                            " disturb integer DEFAULT(0))");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS conversion ( _id integer PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0), " +
                    " dialog_id text UNIQUE, " +
                    " dialog_type integer, " +
                    " icon_url text, " +
                    " peer_name text, " +
                    " customer_id integer, " +
                    " summary text, " +
                    " action_time integer, " +
                    " unread_msg_cnt integer DEFAULT(0), " +
                    " draft text, " +
                    " set_top integer, " +
                    " location text, " +
                    " disturb integer DEFAULT(0))");
        }

        // The UNIQUE constraint on dialog_id already makes SQLite build an automatic index;
        // NewIndex3 is a second index on the same column.
        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex3 ON conversion (dialog_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex3 ON conversion (dialog_id ASC)");
        }

        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex9 ON conversion (customer_id)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex9 ON conversion (customer_id)");
        }

        // Friends are keyed by the pair (customer_id, customer_id_type), so one customer id can
        // appear once per type; the migration below writes type 0.
        if (!isLegacyDb) {
            db.execSQL("CREATE TABLE IF NOT EXISTS friends ( " +
                    " customer_id integer NOT NULL, " +
                    " customer_id_type integer DEFAULT(0), " +
                    " peer_name text, " +
                    " icon_url text, " +
                    " remark text, " +
                    " description text, " +
                    " PRIMARY KEY(customer_id, customer_id_type));");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS friends ( " +
                    " customer_id integer NOT NULL, " +
                    " customer_id_type integer DEFAULT(0), " +
                    " peer_name text, " +
                    " icon_url text, " +
                    " remark text, " +
                    " description text, " +
                    " PRIMARY KEY(customer_id, customer_id_type));");
        }

        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex2 ON friends (customer_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex2 ON friends (customer_id ASC)");
        }

        // SQLite enforces these foreign keys, including the cascades, only on a connection where
        // foreign-key support is turned on.
        if (!isLegacyDb) {
            db.execSQL("CREATE TABLE IF NOT EXISTS conversion_members ( " +
                    " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " conversion_id text NOT NULL, " +
                    " user_id integer NOT NULL, " +
                    " FOREIGN KEY (conversion_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                    " FOREIGN KEY (user_id) REFERENCES friends (customer_id));");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS conversion_members ( " +
                    " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " conversion_id text NOT NULL, " +
                    " user_id integer NOT NULL, " +
                    " FOREIGN KEY (conversion_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                    " FOREIGN KEY (user_id) REFERENCES friends (customer_id));");
        }

        // msg_id is UNIQUE while _id is the local key. dialog_native_id links to conversion._id
        // and dialog_id links to conversion.dialog_id, so a message points at its conversation
        // both ways.
        if (!isLegacyDb) {
            db.execSQL("CREATE TABLE IF NOT EXISTS message ( " +
                    " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " msg_id integer UNIQUE , " +
                    " dialog_id text , " +
                    " dialog_native_id integer NOT NULL, " +
                    " content text, " +
                    " msg_type integer, " +
                    " action_time integer, " +
                    " msg_meta text, " +
                    " is_mine integer, " +
                    " status integer, " +
                    " customer_id integer, " +
                    " FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                    " FOREIGN KEY (customer_id) REFERENCES friends (customer_id) ON DELETE cascade, " +
                    " FOREIGN KEY (dialog_native_id) REFERENCES conversion (_id) ON DELETE cascade)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS message ( " +
                    " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " msg_id integer UNIQUE , " +
                    " dialog_id text , " +
                    " dialog_native_id integer NOT NULL, " +
                    " content text, " +
                    " msg_type integer, " +
                    " action_time integer, " +
                    " msg_meta text, " +
                    " is_mine integer, " +
                    " status integer, " +
                    " customer_id integer, " +
                    " FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                    " FOREIGN KEY (customer_id) REFERENCES friends (customer_id) ON DELETE cascade, " +
                    " FOREIGN KEY (dialog_native_id) REFERENCES conversion (_id) ON DELETE cascade)");
        }

        // customer_id, msg_id, dialog_id and dialog_native_id each get an index, covering the
        // columns used for lookups and foreign keys.
        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex4 ON message (customer_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex4 ON message (customer_id ASC)");
        }

        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex0 ON message (msg_id DESC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex0 ON message (msg_id DESC)");
        }

        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex1 ON message (dialog_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex1 ON message (dialog_id ASC)");
        }

        if (!isLegacyDb) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex7 ON message (dialog_native_id)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex7 ON message (dialog_native_id)");
        }

        // Tips hang off both a dialog and a message; deleting or changing the referenced msg_id or
        // dialog_id cascades to them under the foreign-key rule above.
        if (!isLegacyDb) {
            db.execSQL("CREATE TABLE IF NOT EXISTS sys_tips ( " +
                    " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " dialog_id text, " +
                    " msg_id integer, " +
                    " content text, " +
                    " position text, " +
                    " tip_type text, " +
                    " card text, " +
                    " tip_meta text, " +
                    " FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                    " FOREIGN KEY (msg_id) REFERENCES message (msg_id) ON DELETE cascade ON UPDATE cascade);");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS sys_tips ( " +
                    " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " dialog_id text, " +
                    " msg_id integer, " +
                    " content text, " +
                    " position text, " +
                    " tip_type text, " +
                    " card text, " +
                    " tip_meta text, " +
                    " FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                    " FOREIGN KEY (msg_id) REFERENCES message (msg_id) ON DELETE cascade ON UPDATE cascade);");
        }

        // NewIndex8 rejects a second tip with the same six values, so inserting an identical tip
        // fails with a constraint error. SQLite treats NULLs as distinct here, so rows with a NULL
        // in any of these columns never collide.
        if (!isLegacyDb) {
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
        }

        // These FTS3 tables hold searchable copies of message text and friend names and use the
        // mmicu tokenizer. The statements have no IF NOT EXISTS, so they rely on onCreate running
        // against a file without these tables.
        if (!isLegacyDb) {
            db.execSQL("CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
        }

        if (!isLegacyDb) {
            db.execSQL("CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
        }
        AppMethodBeat.o(70051);
    }

    /**
     * Steps are independent if-blocks, so an old file passes through every step that applies.
     * oldVersion 3 skips the first block, creates and fills the search tables, skips the equality
     * check, then adds the two conversion columns. oldVersion 4 runs only the existence check and
     * the column step. oldVersion 5 runs only the column step. newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppMethodBeat.i(70052);
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2048, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70052);
            return;
        }
        // Rebuilds the sys_tips unique index; DROP INDEX has no IF EXISTS, so it expects NewIndex8
        // to be present in these files.
        if (oldVersion < 3) {
            boolean isLegacyDb = (Object) db instanceof android.database.sqlite.SQLiteDatabase;
            if (!isLegacyDb) {
                db.execSQL("DROP INDEX NewIndex8;");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP INDEX NewIndex8;");
            }
            // Creating the unique index fails with a constraint error when existing rows repeat
            // the six-column combination. The handler then deletes every sys_tips row and tries
            // once more, logging a second failure instead of throwing.
            try {
                if (!isLegacyDb) {
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                }
            } catch (SQLiteConstraintException e) {
                LocalLog.log(e);
                if (!isLegacyDb) {
                    db.delete("sys_tips", null, null);
                } else {
                    NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, "sys_tips", null, null);
                }
                try {
                    if (!isLegacyDb) {
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                    }
                } catch (SQLiteConstraintException e1) {
                    LocalLog.log(e1);
                }
            }
        }

        // Search tables first appear at version 4, so older files get them created and then filled
        // from existing rows; the tables must exist before the migration methods insert into them.
        if (oldVersion < 4) {
            boolean isLegacyDb = (Object) db instanceof android.database.sqlite.SQLiteDatabase;
            if (!isLegacyDb) {
                db.execSQL("CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
            }

            if (!isLegacyDb) {
                db.execSQL("CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
            }

            LogUtil.logDebugInfo("insert old data start");
            // Messages are migrated before conversations; the two calls share queryOffset, and
            // each resets it on entry.
            migrateMessagesToContent(db);
            migrateConversionsToFriends(db);
            LogUtil.logDebugInfo("insert old data end");
        }

        // A file already at version 4 is checked against sqlite_master, and any missing search
        // table is recreated. The re-import runs only if at least one table was created. Any
        // exception in this block, including one from the migration, is logged, and the upgrade
        // continues with the next step.
        if (oldVersion == 4) {
            boolean needFix = false;
            try {
                //message_content 或 friend_fts 不存在时创建并重新导入旧数据
                Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type=\"table\" AND name = ?", new String[]{"message_content"});
                // count(*) yields one row, so column 0 is 0 when the named table is absent.
                if (cursor != null && cursor.moveToNext()) {
                    if (cursor.getInt(0) == 0) {
                        //不存在
                        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
                        } else {
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE IF NOT EXISTS message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
                        }
                        needFix = true;
                    }
                    cursor.close();
                }
                cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type=\"table\" AND name = ?", new String[]{"friend_fts"});

                if (cursor != null && cursor.moveToNext()) {
                    if (cursor.getInt(0) == 0) {
                        //不存在
                        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
                        } else {
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE IF NOT EXISTS friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
                        }
                        needFix = true;
                    }
                    cursor.close();
                }
                // needFix is true if either table had to be created; both migrations then run.
                if (needFix) {
                    LogUtil.logDebugInfo("need_fix,insert old data start");
                    migrateMessagesToContent(db);
                    migrateConversionsToFriends(db);
                }
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }

        // Adds the location and disturb columns to conversion for files at version 5 or older.
        // Both statements share one try, so if the first ALTER fails, for example because the
        // column already exists, the second is skipped. The failure is only logged and traced, not
        // thrown.
        if (oldVersion <= 5) {
            try {
                boolean isLegacyDb = (Object) db instanceof android.database.sqlite.SQLiteDatabase;
                if (!isLegacyDb) {
                    db.execSQL("ALTER TABLE conversion ADD location text");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD location text");
                }
                if (!isLegacyDb) {
                    db.execSQL("ALTER TABLE conversion ADD disturb integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD disturb integer DEFAULT(0)");
                }
            } catch (Exception e) {
                LocalLog.log(e);
                Trace.warning("onUpgrade", "数据库版本：6升级失败，原因如下：" + e.getMessage());
            }
        }
        AppMethodBeat.o(70052);
    }

    /**
     * Row offset of the next batch, shared by both migration methods. Each resets it to 0 on
     * entry, so they must not run concurrently on the same helper.
     */
    private int queryOffset = 0;

    /**
     * Copies type-1 messages into message_content in pages of 1000, each page in its own
     * transaction. With 2500 matching rows, pages start at offsets 0, 1000 and 2000 with counts
     * 1000, 1000 and 500, and the loop stops because 500 is not 1000. Exactly 2000 rows need a
     * third, empty query to stop.
     */
    private void migrateMessagesToContent(SQLiteDatabase db) {
        AppMethodBeat.i(70053);
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 2049, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70053);
            return;
        }
        queryOffset = 0;

        int count;
        do { //每1000条返回后进行下取1000
            // The limit string uses SQLite's offset,count form; there is no ORDER BY, so pages
            // follow the table's scan order.
            Cursor cursor = db.query("message", new String[]{"content", "msg_id", "dialog_id", "action_time"}, "msg_type=" + 1, null, null, null, null, queryOffset + ",1000");
            db.beginTransaction();
            try {
                while (cursor.moveToNext()) { //遍历每1000条数据
                    ContentValues values = new ContentValues();
                    values.put("content", cursor.getString(0));
                    values.put("msg_id", cursor.getLong(1));
                    values.put("dialog_id", cursor.getString(2));
                    values.put("action_time", cursor.getLong(3));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert("message_content", null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, "message_content", null, values);
                    }
                    //将1000条消息迁移到message_content
                }
                // Reached only when every insert in the page succeeded; an exception skips it, so
                // endTransaction rolls the whole page back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LocalLog.log(e);
            } finally {
                db.endTransaction();
                // The count is taken in finally, so even a rolled-back page advances the offset
                // and the next page is still read.
                count = cursor.getCount();
                queryOffset = queryOffset + count;
                cursor.close(); //移动到下一个1000
            }
        } while (count == 1000); //1000条一批次
        AppMethodBeat.o(70053);
    }

    /**
     * Builds friend search rows and friends rows from conversations with dialog_type 0, paging
     * exactly as the message migration does.
     */
    private void migrateConversionsToFriends(SQLiteDatabase db) {
        AppMethodBeat.i(70054);
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 2050, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70054);
            return;
        }
        queryOffset = 0;

        int count;
        do { //每1000条返回后进行下取1000
            Cursor cursor = db.query("conversion", new String[]{"customer_id", "peer_name", "icon_url"}, "dialog_type=" + 0, null, null, null, null, queryOffset + ",1000");
            db.beginTransaction();
            try {
                while (cursor.moveToNext()) { //遍历每1000条数据
                    ContentValues values = new ContentValues();
                    // peer_uid takes the conversation's customer id and remark takes its peer_name
                    // column; the search row's peer_name and description are left unset.
                    values.put("peer_uid", cursor.getLong(0));
                    values.put("remark", cursor.getString(1));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert("friend_fts", null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, "friend_fts", null, values);
                    }

                    // Each row is tagged customer_id_type 0 to fill the second half of the friends
                    // key.
                    ContentValues newValues = new ContentValues();
                    newValues.put("customer_id", cursor.getLong(0));
                    newValues.put("peer_name", cursor.getString(1));
                    newValues.put("icon_url", cursor.getString(2));
                    newValues.put("customer_id_type", 0);
                    //迁移1000条
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        // replace overwrites any friends row with the same (customer_id, 0) key,
                        // so a customer seen in several conversations ends up with the values from
                        // the last row read.
                        db.replace("friends", null, newValues);
                    } else {
                        NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, "friends", null, newValues);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LocalLog.log(e);
            } finally {
                db.endTransaction();
                count = cursor.getCount();
                queryOffset = queryOffset + count;
                cursor.close(); //移动到下一个1000
            }
        } while (count == 1000);
        AppMethodBeat.o(70054);

    }

    /**
     * Derives the name from the customer id alone, without checking login. Customer 123 with
     * prefix p gives ymt_message_v2_p_123.db, and an id of 0 or below gives ymt_message_v2.db. It
     * is computed afresh on each call, so it can differ from the file opened in the constructor if
     * the user info has changed since then.
     */
    @Override
    public String getDbName() {
        AppMethodBeat.i(70055);
        // A patch may supply the name, and its result is returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2051, new Class[0], String.class);
        if (result.isSupported) {
            String patchedName = (String) result.result;
            AppMethodBeat.o(70055);
            return patchedName;
        }
        String dbName;
        if (BaseYMTApp.getApp().getUserInfo().getCustomerId() > 0) {
            dbName = tableName + "_" + (BaseYMTApp.getApp().getUserInfo().hasDbPrefix() ? BaseYMTApp.getApp().getUserInfo().getDbPrefix() + "_" : "") + BaseYMTApp.getApp().getUserInfo().getCustomerId() + ".db";
        } else {
            dbName = tableName + ".db";
        }
        AppMethodBeat.o(70055);
        return dbName;
    }
}
