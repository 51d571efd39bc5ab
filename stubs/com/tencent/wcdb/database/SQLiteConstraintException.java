// Stand-in for WCDB's SQLiteConstraintException: thrown when Android's SQLite reports a constraint violation.
package com.tencent.wcdb.database;

import com.tencent.wcdb.SQLException;

public class SQLiteConstraintException extends SQLException {
    public SQLiteConstraintException(String message, Throwable cause) {
        super(message, cause);
    }
}
