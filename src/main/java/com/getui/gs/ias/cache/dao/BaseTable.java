/*
 * Base for tables kept in the shared helper's database. Each subclass gives its create statement
 * and table name, and the base runs create and drop SQL on a database passed in by the helper's
 * lifecycle callbacks. It also holds the symmetric byte cipher that subclasses use on column
 * values.
 */
package com.getui.gs.ias.cache.dao;

import android.database.sqlite.SQLiteDatabase;

import com.getui.gs.ias.database.DatabaseHelper;
import com.getui.gs.ias.device.Rc4Util;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public abstract class BaseTable {
    protected DatabaseHelper helper;

    /**
     * Every table object shares the one helper from DatabaseHelper.getInstance(), which builds it
     * from IasConfig.appContext on first use.
     */
    public BaseTable() {
        helper = DatabaseHelper.getInstance();
    }

    public void createTable(SQLiteDatabase database) {
        String sql = getCreateSql();

        if (!(database instanceof SQLiteDatabase)) {
            database.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
        }
    }

    abstract String getCreateSql();

    public void dropTable(SQLiteDatabase database) {
        String sql = getDropSql();

        if (!(database instanceof SQLiteDatabase)) {
            database.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
        }
    }

    /**
     * "if exists" lets a drop on a table that was never created pass without an SQL error.
     */
    protected String getDropSql() {
        return "drop table if exists " + getTableName();
    }

    abstract String getTableName();

    // 同一方法用于写入前加密与读取后解密
    protected byte[] decrypt(byte[] data) {
        return Rc4Util.cryptWithStringKey(data, "YOUR_DB_ENCRYPTION_KEY");
    }

    /**
     * Turns bytes into text with the platform default charset, the same one getBytes() uses on the
     * write side.
     */
    protected String decryptToString(byte[] data) {
        return new String(decrypt(data));
    }
}
