/*
 * A queued database task that writes one message row, built by MessageStore.add, into the ral
 * table.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.db.DbTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
class InsertTask extends DbTask {
    final MessageStore messageStore;

    InsertTask(MessageStore messageStore, ContentValues contentValues) {
        super(contentValues);
        this.messageStore = messageStore;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50698);
        SQLiteDatabase sQLiteDatabase = this.database;
        ContentValues contentValues = this.values;
        if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
            // replace inserts the row, and when it conflicts with an existing row on a unique
            // constraint, that row is replaced instead of failing.
            sQLiteDatabase.replace("ral", null, contentValues);
        } else {
            // When the database is an SQLiteDatabase instance, the replace is routed through
            // NBSSQLiteInstrumentation with the same table and values.
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) sQLiteDatabase, "ral", null, contentValues);
        }
        AppMethodBeat.o(50698);
    }
}
