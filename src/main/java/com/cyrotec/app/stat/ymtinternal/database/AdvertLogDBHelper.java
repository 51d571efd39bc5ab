/*
 * Defines the database file for ad tracking logs and creates its single table on first open. The
 * column-name constants here are also used by AdvertLogDaoImpl to build its queries and
 * ContentValues, so renaming one changes both the schema and every read and write.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.database.DBHelper;

@NBSInstrumented
public class AdvertLogDBHelper extends DBHelper {
    /**
     * Hot-patch redirect that PatchProxy checks in onCreate. When a patch handles the call, the
     * table is not created here.
     */
    public static ChangeQuickRedirect changeQuickRedirect5;
    public static final String DB_NAME = "ad_log_v2.db";
    public static final String TABLE_NAME = "advert_log";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_AD_ID = "ad_id";
    public static final String COLUMN_ATTR = "attr";
    public static final String COLUMN_TS = "ts";
    private static final int DB_VERSION = 1;

    @Override
    public String getDbName() {
        return DB_NAME;
    }

    public AdvertLogDBHelper() {
        // Uses the application context, so the helper can be built without an Activity. The stored
        // version is compared with DB_VERSION to decide whether onCreate or onUpgrade runs.
        super(BaseYMTApp.getContext(), DB_NAME, DB_VERSION, null);
        AppMethodBeat.i(70439);
        AppMethodBeat.o(70439);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        AppMethodBeat.i(70440);
        if (PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeQuickRedirect5, false, 2493, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70440);
            return;
        }
        // ad_id is declared TEXT and ts is declared BIGINT. IF NOT EXISTS stops a repeated run
        // from failing when the table already exists.
        String sql = "CREATE table IF NOT EXISTS " + TABLE_NAME
                + " (" + COLUMN_AD_ID + " TEXT" + ", "
                + COLUMN_TYPE + " INTEGER" + ", "
                + COLUMN_ATTR + " TEXT" + ", "
                + COLUMN_TS + " BIGINT);";
        // Goes through the instrumentation wrapper only when the object is also a platform
        // SQLiteDatabase; otherwise the WCDB call runs directly. Both paths run the same SQL.
        if (!((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase)) {
            sqLiteDatabase.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, sql);
        }
        AppMethodBeat.o(70440);
    }


    /**
     * Empty, so raising DB_VERSION above 1 runs no migration and leaves an existing table as it
     * is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
