/*
 * A queued database task that deletes one row of the ral table by id; MessageStore.remove creates
 * it and also hands over the message's column values, which this delete does not read.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.db.DbTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
class DeleteTask extends DbTask {
    final MessageStore messageStore;
    final long id;

    DeleteTask(MessageStore messageStore, ContentValues contentValues, long id) {
        super(contentValues);
        this.messageStore = messageStore;
        this.id = id;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50699);
        SQLiteDatabase sQLiteDatabase = this.database;
        // The id is bound as its decimal string, so an id of 42 matches the row whose id column is
        // 42; an id with no row deletes nothing.
        String[] strArr = new String[]{String.valueOf(this.id)};
        // When the database is an SQLiteDatabase instance, the delete is routed through
        // NBSSQLiteInstrumentation with the same table, selection and arguments.
        if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
            sQLiteDatabase.delete("ral", "id=?", strArr);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) sQLiteDatabase, "ral", "id=?", strArr);
        }
        AppMethodBeat.o(50699);
    }
}
