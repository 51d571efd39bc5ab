/*
 * Keeps rows of table "t", each an auto-assigned _id plus two long values, and maps them to and
 * from RecordEntry objects through the open helper inherited from BaseDao. insert writes one
 * entry, queryAll and latest read rows back by column position, deleteOlder calls latest and
 * removes every row with a smaller _id, and clear empties the table. Each method catches its own
 * Exceptions and falls back to a false, partial or null result instead of throwing.
 */
package com.getui.gtc.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.entity.RecordEntry;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public final class RecordDao extends BaseDao {
    public RecordDao(SQLiteOpenHelper sQLiteOpenHelper) {
        super(sQLiteOpenHelper);
    }

    /**
     * Every SQL string and delete call in this class is built from this name.
     */
    @Override // com.getui.gtc.data.local.BaseDao
    protected final String tableName() {
        return "t";
    }

    /**
     * Returns true only when the insert yields a row id above zero, since SQLiteDatabase.insert
     * reports a failed insert as -1.
     */
    public final boolean insert(RecordEntry entry) {
        AppMethodBeat.i(46854);
        try {
            long j = entry.sValue;
            long j2 = entry.rValue;
            ContentValues contentValues = new ContentValues();
            // A negative value is left out of the row, so that column takes its schema default;
            // for example sValue -1 and rValue 7 store only r=7.
            if (j >= 0) {
                contentValues.put("s", Long.valueOf(j));
            }
            if (j2 >= 0) {
                contentValues.put("r", Long.valueOf(j2));
            }
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            // A SQLiteDatabase handle is routed through the instrumentation wrapper, which
            // performs the insert for it.
            if ((!(writableDatabase instanceof SQLiteDatabase)
                    ? writableDatabase.insert(tableName(), null, contentValues)
                    : NBSSQLiteInstrumentation.insert(writableDatabase, tableName(), null, contentValues)) > 0) {
                AppMethodBeat.o(46854);
                return true;
            }
        } catch (Exception e) {
            (new String[1])[0] = e.toString();
        }
        AppMethodBeat.o(46854);
        return false;
    }

    public final List<RecordEntry> queryAll() {
        AppMethodBeat.i(46855);
        Cursor cursor = null;
        // The list is created before the query so that a failure part-way still returns the rows
        // already read, or an empty list.
        List<RecordEntry> arrayList = null;
        try {
            arrayList = new ArrayList<>();
            SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
            String sql = "select *from " + tableName();
            String[] selectionArgs = new String[0];
            cursor = !(readableDatabase instanceof SQLiteDatabase)
                    ? readableDatabase.rawQuery(sql, selectionArgs)
                    : NBSSQLiteInstrumentation.rawQuery(readableDatabase, sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RecordEntry entry = new RecordEntry();
                    // Columns are read by position, so the table must keep the order _id, s, r.
                    int i = cursor.getInt(0);
                    long j = cursor.getLong(1);
                    long j2 = cursor.getLong(2);
                    // Skipped values leave the RecordEntry fields at their defaults rather than
                    // copying sentinel values.
                    if (i != -1) {
                        entry.id = i;
                    }
                    if (j >= 0) {
                        entry.sValue = j;
                    }
                    if (j2 >= 0) {
                        entry.rValue = j2;
                    }
                    arrayList.add(entry);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    (new String[1])[0] = th2.toString();
                }
            }
            AppMethodBeat.o(46855);
            return arrayList;
        } catch (Exception e) {
            (new String[1])[0] = e.toString();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th3) {
                    (new String[1])[0] = th3.toString();
                }
            }
            AppMethodBeat.o(46855);
            return arrayList;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th4) {
                    (new String[1])[0] = th4.toString();
                }
            }
            AppMethodBeat.o(46855);
            throw th;
        }
    }

    /**
     * Keeps only the newest row; with ids 3, 5 and 9 the condition becomes "_id<9" and removes 3
     * and 5. On an empty table latest() returns null, and reading its id throws inside the try.
     * The method returns true in either case.
     */
    public final boolean deleteOlder() {
        AppMethodBeat.i(46856);
        try {
            delete("_id<" + latest().id, new String[0]);
        } catch (Exception e) {
            (new String[1])[0] = e.toString();
        }
        AppMethodBeat.o(46856);
        return true;
    }

    public final boolean clear() {
        AppMethodBeat.i(46857);
        try {
            // A null where clause selects every row; the method reports true even if the delete
            // failed.
            delete(null, null);
        } catch (Exception e) {
            (new String[1])[0] = e.toString();
        }
        AppMethodBeat.o(46857);
        return true;
    }

    /**
     * Returns the row holding the largest _id, or null when the table is empty or the query fails.
     */
    public final RecordEntry latest() {
        AppMethodBeat.i(46858);
        Cursor cursor = null;
        try {
            // The subquery yields MAX(_id), so at most one row matches.
            String str = "SELECT *FROM " + tableName() + " WHERE (_id IN(SELECT MAX(_id)FROM " + tableName() + "))";
            SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(str, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(readableDatabase, str, null);
            }
            if (cursor != null && cursor.moveToNext()) {
                RecordEntry entry = new RecordEntry();
                entry.id = cursor.getInt(0);
                entry.sValue = cursor.getLong(1);
                entry.rValue = cursor.getLong(2);
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        (new String[1])[0] = th2.toString();
                    }
                }
                AppMethodBeat.o(46858);
                return entry;
            } else if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th3) {
                    (new String[1])[0] = th3.toString();
                }
            }
        } catch (Exception e) {
            (new String[1])[0] = e.toString();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th4) {
                    (new String[1])[0] = th4.toString();
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th6) {
                    (new String[1])[0] = th6.toString();
                }
            }
            AppMethodBeat.o(46858);
            throw th;
        }
        AppMethodBeat.o(46858);
        return null;
    }
}
