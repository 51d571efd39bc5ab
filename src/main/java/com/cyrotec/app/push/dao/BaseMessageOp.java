/*
 * Writes YmtMessage records through the inherited shared connection into the message table. For
 * text messages it also adds a row to message_content. The column constants give the message
 * table's column names. insertMessages wraps the whole batch in one transaction. The inherited
 * database field must already be set by a BaseMessageDBOp constructor, or the first call on it
 * fails with a NullPointerException.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.SQLException;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.List;

@NBSInstrumented
public class BaseMessageOp extends BaseMessageDBOp implements BaseColumns {
    /**
     * Patch hook checked by insertMessages. It is separate from the inherited patchRedirect.
     */
    public static ChangeQuickRedirect patchRedirect4;
    public static final String TABLE_NAME = "message";
    public static final String MSG_ID = "msg_id";
    public static final String DIALOG_ID = "dialog_id";
    public static final String DIALOG_NATIVE_ID = "dialog_native_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CONTENT = "content";
    public static final String MSG_TYPE = "msg_type";
    public static final String ACTION_TIME = "action_time";
    public static final String MSG_META = "msg_meta";
    public static final String IS_MINE = "is_mine";
    public static final String STATUS = "status";


    /**
     * Writes the whole list in one transaction, so either every row is kept or none is; a failed
     * write throws after the rollback. An empty list commits an empty transaction.
     */
    public void insertMessages(List<YmtMessage> ymtMessages) {
        AppMethodBeat.i(70049);
        if (PatchProxy.proxy(new Object[]{ymtMessages}, this, patchRedirect4, false, 2046, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70049);
            return;
        }
        database.beginTransaction();
        try {
            for (YmtMessage msg : ymtMessages) {
                ContentValues values = new ContentValues();
                values.put(MSG_ID, msg.getMsgId());
                values.put(DIALOG_ID, msg.getDialog_id());
                values.put(DIALOG_NATIVE_ID, msg.getDialog_native_id());
                values.put(CUSTOMER_ID, msg.getCustomer_id());
                values.put(CONTENT, msg.getContent());
                values.put(MSG_TYPE, msg.getMsg_type());
                values.put(ACTION_TIME, msg.getAction_time());
                values.put(MSG_META, msg.getMeta());
                // The flag is stored as 1 for true and 0 for false.
                values.put(IS_MINE, msg.isIs_mine() ? 1 : 0);
                values.put(STATUS, msg.getStatus());
                // The NBS path only applies when the database is the platform SQLite
                if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                    // REPLACE removes any existing row that conflicts on a unique constraint
                    // instead of keeping both, and a failure throws so the catch below sees it.
                    database.replaceOrThrow(TABLE_NAME, null, values);
                } else {
                    // The casts through Object are needed because the WCDB database type and the
                    // platform type are unrelated classes.
                    NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) database, TABLE_NAME, null, values);
                }
                // Only text messages get the second row, which holds content, id, dialog id and
                // time.
                if (msg.getMsg_type() == YmtMessage.MESSAGE_TYPE_TXT) {
                    // Numeric values become bind strings by concatenation, so msgId 42 is bound as
                    // "42".
                    String[] sqlArgs = new String[]{msg.getContent(), "" + msg.getMsgId(), msg.getDialog_id(), "" + msg.getAction_time()};
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        // This is a plain INSERT, unlike the REPLACE above.
                        database.execSQL("INSERT INTO message_content(content,msg_id,dialog_id,action_time) VALUES( ?,?,?,? )",
                                sqlArgs);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database,
                                "INSERT INTO message_content(content,msg_id,dialog_id,action_time) VALUES( ?,?,?,? )", sqlArgs);
                    }
                }
            }
            // The transaction is marked only after every message is written. Any exception before
            // this leaves it unmarked.
            database.setTransactionSuccessful();

        } catch (SQLException e) {
            LocalLog.log(e);
            if (BaseYMTApp.getApp().isDebug()) {
                e.printStackTrace();
            }
            Log.e("insertMessages catch", ExceptionUtil.stackTraceToString(e));
            // A full disk is one cause of write failures, so a failed insert triggers the
            // free-space warning. The caller then learns that nothing was stored.
            checkStorageSpace();
            // The same exception is rethrown after logging, so callers see the failure.
            throw e;

        } finally {
            // This runs on success and on every exception type. It commits only when marked above
            // and otherwise rolls back all rows of this call.
            database.endTransaction();
            AppMethodBeat.o(70049);
        }
    }

}
