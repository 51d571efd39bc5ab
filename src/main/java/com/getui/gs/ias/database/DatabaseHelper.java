/*
 * Opens the app's "ias.db" database at schema version 5 through one process-wide helper. On first
 * open it creates the config, page-event, event and record tables in one transaction. On any
 * version change, up or down, it drops the page-event, record and event tables and then reruns
 * creation for all four. Data in the dropped tables is lost; the config table is not dropped here.
 */
package com.getui.gs.ias.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.cache.dao.EventTable;
import com.getui.gs.ias.cache.dao.PageEventDao;
import com.getui.gs.ias.cache.dao.RecordDao;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static volatile DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, "ias.db", null, 5);
    }

    /**
     * Double-checked locking on a volatile field builds the helper once. It reads
     * IasConfig.appContext on the first call, so that context must already be set.
     */
    public static DatabaseHelper getInstance() {
        AppMethodBeat.i(46344);
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(IasConfig.appContext);
                }
            }
        }
        DatabaseHelper databaseHelper = instance;
        AppMethodBeat.o(46344);
        return databaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        AppMethodBeat.i(46345);
        // If any create throws, the transaction ends without being marked successful, so no table
        // from this pass is kept; the failure is only logged.
        try {
            database.beginTransaction();
            ConfigStore.getInstance().createTable(database);
            PageEventDao.getInstance().createTable(database);
            EventTable.getInstance().createTable(database);
            RecordDao.getInstance().createTable(database);
            Logger2.debug("DBHelper create tables success!");
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            Logger2.debug("DBHelper create tables failed!");
        } finally {
            database.endTransaction();
            AppMethodBeat.o(46345);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        AppMethodBeat.i(46346);
        Logger2.debug("DBHelper drop all tables!");
        // Each drop has its own try, so one failing drop does not stop the others or the recreate
        // that follows.
        try {
            PageEventDao.getInstance().dropTable(database);
        } catch (Throwable ignore) {
            Logger2.error(ignore);
        }

        try {
            RecordDao.getInstance().dropTable(database);
        } catch (Exception ignore) {
            Logger2.error(ignore);
        }

        try {
            EventTable.getInstance().dropTable(database);
        } catch (Exception e) {
            Logger2.error(e);
        }
        onCreate(database);
        AppMethodBeat.o(46346);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        AppMethodBeat.i(46347);
        // The version arguments are passed swapped, but onUpgrade reads neither, so a downgrade
        // drops and recreates exactly as an upgrade does.
        onUpgrade(database, newVersion, oldVersion);
        AppMethodBeat.o(46347);
    }
}
