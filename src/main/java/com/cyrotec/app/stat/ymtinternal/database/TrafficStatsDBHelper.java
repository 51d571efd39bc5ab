/*
 * Defines the traffic statistics database file and creates its stats_data table on first open.
 * Each row holds an f_code, a wifi column, a ts timestamp and four INTEGER columns: apk, download,
 * image_down and video_down. The column-name constants are the names that any code reading or
 * writing this table must use. The helper follows the same pattern as AdvertLogDBHelper, with the
 * same hot-patch check and instrumented execSQL.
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
public class TrafficStatsDBHelper extends DBHelper {
    /**
     * Hot-patch redirect that PatchProxy checks in onCreate. When a patch handles the call, the
     * table is not created here.
     */
    public static ChangeQuickRedirect changeQuickRedirect6;
    public static final String DB_NAME = "traffic.db";
    public static final String TABLE_NAME = "stats_data";
    public static final String COLUMN_WIFI = "wifi";
    public static final String COLUMN_TS = "ts";
    public static final String COLUMN_F_CODE = "f_code";
    public static final String COLUMN_APK = "apk";
    public static final String COLUMN_DOWNLOAD = "download";
    public static final String COLUMN_IMAGE_DOWN = "image_down";
    public static final String COLUMN_VIDEO_DOWN = "video_down";
    private static final int DB_VERSION = 1;

    @Override
    public String getDbName() {
        return DB_NAME;
    }

    public TrafficStatsDBHelper() {
        // Uses the application context. The stored version is compared with DB_VERSION to decide
        // whether onCreate or onUpgrade runs.
        super(BaseYMTApp.getContext(), DB_NAME, DB_VERSION, null);
        AppMethodBeat.i(70451);
        AppMethodBeat.o(70451);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        AppMethodBeat.i(70452);
        if (PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeQuickRedirect6, false, 2503, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70452);
            return;
        }
        // Every column is INTEGER except ts, which is BIGINT. IF NOT EXISTS lets this run again
        // without error when the table already exists.
        String sql = "CREATE table IF NOT EXISTS " + TABLE_NAME
                + " (" + COLUMN_F_CODE + " INTEGER" + ", "
                + COLUMN_WIFI + " INTEGER" + ", "
                + COLUMN_TS + " BIGINT" + ", "
                + COLUMN_APK + " INTEGER" + ", "
                + COLUMN_DOWNLOAD + " INTEGER" + ", "
                + COLUMN_IMAGE_DOWN + " INTEGER" + ", "
                + COLUMN_VIDEO_DOWN + " INTEGER);";
        // Goes through the instrumentation wrapper only when the object is also a platform
        // SQLiteDatabase; otherwise the WCDB call runs directly with the same SQL.
        if (!((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase)) {
            sqLiteDatabase.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, sql);
        }
        AppMethodBeat.o(70452);
    }


    /**
     * Empty, so a change to DB_VERSION runs no migration and leaves the existing stats_data
     * columns unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
