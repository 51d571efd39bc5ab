/*
 * Opens the download_data.db SQLite file and, on first creation, builds one file_info table. Its
 * columns mirror a saved download: an id key, url, path, directory flag, filename, bytes so far,
 * total bytes and etag. The DAO uses these column-name constants both to write rows and to map
 * cursor columns back to entity fields.
 */
package com.cyrotec.app.lib.download.ymtinternal.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;

@NBSInstrumented
public class DownloadDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "download_data.db";

    public static final String TABLE_NAME = "file_info";
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String PATH_AS_DIRECTORY = "pathAsDirectory";
    public static final String SOFAR = "sofar";
    public static final String TOTAL = "total";
    public static final String ETAG = "etag";
    public static final String FILENAME = "filename";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file to decide whether
     * onCreate or onUpgrade runs.
     */
    private static final int DB_VERSION = 1;


    /**
     * Takes the global application context, so callers need no Context of their own.
     */
    public DownloadDbHelper() {
        super(BaseYMTApp.getContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Called only when the database file has no table version yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            // IF NOT EXISTS makes the statement harmless if the table is already there. Because id
            // is the INTEGER primary key, a second row with the same id is rejected.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,"CREATE table IF NOT EXISTS "
                    + TABLE_NAME + " (" + ID + " INTEGER primary key, " + URL + " TEXT, " + PATH + " TEXT, "
                    + PATH_AS_DIRECTORY + " TEXT, " + FILENAME + " TEXT, " + SOFAR + " INTEGER, " + TOTAL + " INTEGER, "
                    + ETAG + " TEXT );");
        } else {
            db.execSQL("CREATE table IF NOT EXISTS "
                    + TABLE_NAME + " (" + ID + " INTEGER primary key, " + URL + " TEXT, " + PATH + " TEXT, "
                    + PATH_AS_DIRECTORY + " TEXT, " + FILENAME + " TEXT, " + SOFAR + " INTEGER, " + TOTAL + " INTEGER, "
                    + ETAG + " TEXT );");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public String getDBName() {
        return DB_NAME;
    }

}
