// Stand-in for Matrix SQLiteLint's ISQLiteExecutionDelegate: how the checker reads and writes a concerned database.
package com.tencent.sqlitelint;

import android.database.Cursor;
import android.database.SQLException;

public interface ISQLiteExecutionDelegate {
    Cursor rawQuery(String sql, String[] selectionArgs) throws SQLException;

    void execSQL(String sql) throws SQLException;
}
