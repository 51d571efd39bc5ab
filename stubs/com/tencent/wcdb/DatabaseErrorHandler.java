// Stand-in for WCDB's DatabaseErrorHandler: told when Android's SQLite finds the database corrupt.
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase db);
}
