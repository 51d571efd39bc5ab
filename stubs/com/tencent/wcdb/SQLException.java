// Stand-in for WCDB's SQLException: what the stand-in database throws when Android's SQLite fails.
package com.tencent.wcdb;

public class SQLException extends RuntimeException {
    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
