package com.getui.gtc.data.local;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the gtc DAOs: holds the open helper; each DAO names its table.
 */
public abstract class BaseDao {
    protected final SQLiteOpenHelper openHelper;

    protected BaseDao(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    protected abstract String tableName();

    protected int delete(String whereClause, String[] whereArgs) {
        return openHelper.getWritableDatabase().delete(tableName(), whereClause, whereArgs);
    }
}
