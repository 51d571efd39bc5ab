/*
 * Singleton description of SQLite table t, with columns y (integer), d and t (text); it declares
 * only the table name and its create statement.
 */
package com.getui.gs.ias.cache.dao;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecordDao extends BaseTable {

    private static RecordDao instance;

    private RecordDao() {
        super();
    }

    /**
     * The whole method is synchronized, so every call takes the class lock, not just the first
     * one.
     */
    public static synchronized RecordDao getInstance() {
        AppMethodBeat.i(46387);
        if (instance == null) {
            instance = new RecordDao();
        }
        AppMethodBeat.o(46387);
        return instance;
    }

    @Override
    String getTableName() {
        return "t";
    }

    @Override
    String getCreateSql() {
        return "create table if not exists t(_id integer primary key autoincrement, y integer, d text, t text)";
    }
}
