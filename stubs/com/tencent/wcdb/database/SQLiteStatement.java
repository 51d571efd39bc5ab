// Stand-in for WCDB's SQLiteStatement: a compiled statement of Android's SQLite.
package com.tencent.wcdb.database;

public final class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * Only executeUpdateDelete converts errors; binding, clearing and closing let Android's
     * exceptions through, unlike WCDB's statement.
     */
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public int executeUpdateDelete() {
        return SQLiteDatabase.run(() -> statement.executeUpdateDelete());
    }

    public void close() {
        statement.close();
    }
}
