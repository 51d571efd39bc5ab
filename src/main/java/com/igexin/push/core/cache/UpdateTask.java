/*
 * A queued database task that rewrites one ral row with the columns built by
 * MessageStore.updateTime, matching the row by id.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.db.DbTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
class UpdateTask extends DbTask {
    final MessageStore messageStore;
    final long id;

    UpdateTask(MessageStore messageStore, ContentValues contentValues, long id) {
        super(contentValues);
        this.messageStore = messageStore;
        this.id = id;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50700);
        SQLiteDatabase sQLiteDatabase = this.database;
        ContentValues contentValues = this.values;
        // The id is bound as its decimal string, so an id of 42 updates only the row whose id
        // column is 42; if no row matches, nothing changes and no row is inserted.
        String[] strArr = new String[]{String.valueOf(this.id)};
        if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
            // Every column in the values is written, including id, data and type, not only the
            // changed time.
            sQLiteDatabase.update("ral", contentValues, "id=?", strArr);
        } else {
            // When the database is an SQLiteDatabase instance, the update is routed through
            // NBSSQLiteInstrumentation with the same table, values and selection.
            NBSSQLiteInstrumentation.update((SQLiteDatabase) sQLiteDatabase, "ral", contentValues, "id=?", strArr);
        }
        AppMethodBeat.o(50700);
    }
}
