/*
 * Stores and removes system tip rows in the sys_tips table, using the database handle inherited
 * from BaseMessageDBOp, and maps a cursor row back into a ChatSysTipsEntity. Tips arrive either
 * grouped per dialog as ChatCommonTips or as a flat entity list. Both insert paths write the same
 * seven columns inside one transaction and use SQL REPLACE, which removes a conflicting row before
 * inserting. Deletes filter by tip type alone, or by type together with a dialog id or a message
 * id. updateMsgIdForDialog later fills in the message id of rows stored with zero. The two insert
 * methods are synchronized on the DAO instance, so their transactions do not overlap through it.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

/**
 * 系统消息，通知类
 */
@NBSInstrumented
public class SysTipsDao extends BaseMessageDBOp implements BaseColumns {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String tableName = "sys_tips";

    /**
     * These column names, plus _ID from BaseColumns, are the keys written by the inserts and read
     * back in fromCursor.
     */
    public static final String dialogIdColumn = "dialog_id";

    public static final String msgIdColumn = "msg_id";

    public static final String contentColumn = "content";

    public static final String tipTypeColumn = "tip_type";

    public static final String positionColumn = "position";

    public static final String cardColumn = "card";

    public static final String tipMetaColumn = "tip_meta";

    /**
     * Only rows of the dialog whose msg_id is still 0 get the new id, and rows that already have
     * an id are left alone. The dialog id is bound as decimal text, so 42 becomes "42". With
     * CONFLICT_REPLACE, an update that would break a constraint removes the clashing row instead
     * of failing. Errors are logged and printed, not thrown.
     */
    public void updateMsgIdForDialog(int dialogId, long newMsgId) {
        AppMethodBeat.i(70079);
        if (PatchProxy.proxy(new Object[]{new Integer(dialogId), new Long(newMsgId)}, this, changeQuickRedirect, false, 2074, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70079);
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(msgIdColumn, newMsgId);

        try {
            database.updateWithOnConflict(tableName, cv, dialogIdColumn + "=? and " + msgIdColumn + " =0", new String[]{dialogId + ""}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70079);
    }

    /**
     * Removes every tip of the given type across all dialogs. Unlike the insert paths, SQL errors
     * are not caught here and reach the caller.
     */
    public void deleteByTipType(String tipType) {
        AppMethodBeat.i(70080);
        if (PatchProxy.proxy(new Object[]{tipType}, this, changeQuickRedirect, false, 2075, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70080);
            return;
        }
        // Platform SQLiteDatabase instances go through the instrumentation wrapper, and the WCDB
        // database is called directly. Every write below uses the same branch.
        if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
            database.delete(tableName, tipTypeColumn + "=?", new String[]{tipType});
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) database, tableName, tipTypeColumn + "=?", new String[]{tipType});
        }
        AppMethodBeat.o(70080);
    }

    /**
     * Narrows the type delete to one dialog, with the arguments bound in the order type, then
     * dialog id.
     */
    public void deleteByTipTypeAndDialog(String tipType, String dialogId) {
        AppMethodBeat.i(70081);
        if (PatchProxy.proxy(new Object[]{tipType, dialogId}, this, changeQuickRedirect, false, 2076, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70081);
            return;
        }
        if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
            database.delete(tableName, tipTypeColumn + "=? and " + dialogIdColumn + "=?", new String[]{tipType, dialogId});
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) database, tableName, tipTypeColumn + "=? and " + dialogIdColumn + "=?", new String[]{tipType, dialogId});
        }
        AppMethodBeat.o(70081);
    }

    /**
     * Narrows the type delete to one message id, with the arguments bound in the order type, then
     * msg_id.
     */
    public void deleteByTipTypeAndMsg(String tipType, String msg_id) {
        AppMethodBeat.i(70082);
        if (PatchProxy.proxy(new Object[]{tipType, msg_id}, this, changeQuickRedirect, false, 2077, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70082);
            return;
        }
        if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
            database.delete(tableName, tipTypeColumn + "=? and " + msgIdColumn + "=?", new String[]{tipType, msg_id});
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) database, tableName, tipTypeColumn + "=? and " + msgIdColumn + "=?", new String[]{tipType, msg_id});
        }
        AppMethodBeat.o(70082);
    }

    public synchronized void insertCommonTips(List<ChatCommonTips> chatCommonTips) {
        AppMethodBeat.i(70083);
        if (PatchProxy.proxy(new Object[]{chatCommonTips}, this, changeQuickRedirect, false, 2078, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70083);
            return;
        }
        // Null or empty input returns before any transaction is opened.
        if (chatCommonTips == null || chatCommonTips.size() == 0) {
            AppMethodBeat.o(70083);
            return;
        }
        // All rows share one transaction. A SQLException from any replace skips
        // setTransactionSuccessful, so endTransaction rolls back the whole batch, and the error is
        // only logged.
        database.beginTransaction();
        try {
            for (ChatCommonTips tips : chatCommonTips) {
                // Each entity in a group is stored with the group's dialog id, not one of its own.
                for (ChatSysTipsEntity msg : tips.getMsg()) {
                    ContentValues cv = new ContentValues();
                    //由外面指定id了
                    cv.put(dialogIdColumn, tips.getDialog_id());
                    cv.put(msgIdColumn, msg.getMessage_id());
                    cv.put(contentColumn, msg.getContent());
                    cv.put(tipTypeColumn, msg.getType());
                    cv.put(positionColumn, msg.getPosition());
                    // The card value is stored as given here, whereas insertTips turns it into
                    // JSON first.
                    cv.put(cardColumn, msg.getCard());
                    cv.put(tipMetaColumn, msg.getMeta());
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        database.replaceOrThrow(tableName, null, cv);
                    } else {
                        NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) database, tableName, null, cv);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LocalLog.log(e);
            if (BaseYMTApp.getApp().isDebug())
                e.printStackTrace();
        } finally {
            database.endTransaction();
            AppMethodBeat.o(70083);
        }
    }

    public synchronized void insertTips(List<ChatSysTipsEntity> tipsEntities) {
        AppMethodBeat.i(70084);
        if (PatchProxy.proxy(new Object[]{tipsEntities}, this, changeQuickRedirect, false, 2079, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70084);
            return;
        }
        // tipsEntities must not be null. An empty list opens and commits a transaction with no
        // rows.
        database.beginTransaction();
        try {
            for (ChatSysTipsEntity msg : tipsEntities) {
                ContentValues cv = new ContentValues();
                //由外面指定id了
                cv.put(dialogIdColumn, msg.getDialog_id());
                cv.put(msgIdColumn, msg.getMessage_id());
                cv.put(contentColumn, msg.getContent());
                cv.put(tipTypeColumn, msg.getType());
                cv.put(positionColumn, msg.getPosition());
                // The card object becomes JSON text before storage, and fromCursor reads it back
                // as a plain string.
                cv.put(cardColumn, JsonHelper.toJson(msg.getCard()));
                cv.put(tipMetaColumn, msg.getMeta());
                if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                    database.replaceOrThrow(tableName, null, cv);
                } else {
                    NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) database, tableName, null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LocalLog.log(e);
            if (BaseYMTApp.getApp().isDebug())
                e.printStackTrace();
        } finally {
            database.endTransaction();
            AppMethodBeat.o(70084);
        }
    }

    /**
     * Reads the row at the cursor's current position. Every listed column must be in the
     * projection, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static ChatSysTipsEntity fromCursor(Cursor cursor) {
        AppMethodBeat.i(70085);
        // Because the method is static, the patch proxy gets null as the instance and true as the
        // static flag, and a patched result is returned unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, null, changeQuickRedirect, true, 2080, new Class[]{Cursor.class}, ChatSysTipsEntity.class);
        if (proxyResult.isSupported) {
            ChatSysTipsEntity result = (ChatSysTipsEntity) proxyResult.result;
            AppMethodBeat.o(70085);
            return result;
        }
        ChatSysTipsEntity msg = new ChatSysTipsEntity();
        msg.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(_ID)));
        msg.setDialog_id(cursor.getString(cursor.getColumnIndexOrThrow(dialogIdColumn)));
        msg.setContent(cursor.getString(cursor.getColumnIndexOrThrow(contentColumn)));
        msg.setMessage_id(cursor.getInt(cursor.getColumnIndexOrThrow(msgIdColumn)));
        msg.setPosition(cursor.getString(cursor.getColumnIndexOrThrow(positionColumn)));
        msg.setType(cursor.getString(cursor.getColumnIndexOrThrow(tipTypeColumn)));
        msg.setCard(cursor.getString(cursor.getColumnIndexOrThrow(cardColumn)));
        msg.setMeta(cursor.getString(cursor.getColumnIndexOrThrow(tipMetaColumn)));
        AppMethodBeat.o(70085);
        return msg;
    }
}
