// Stand-in for WCDB's SQLiteTrace: the callback the stand-in database reports each executed SQL statement to.
package com.tencent.wcdb.database;

import java.util.List;

public interface SQLiteTrace {
    void onSQLExecuted(SQLiteDatabase database, String statementInfo, int databaseConnectionType, long costTime);

    void onConnectionObtained(SQLiteDatabase database, String status, long costTime, boolean connectionPoolBusy);

    void onConnectionPoolBusy(SQLiteDatabase database, String status, List<String> connectionPool, String threadName);

    void onDatabaseCorrupted(SQLiteDatabase database);
}
