/*
 * Saves and reads download progress in the file_info table, one row per download id. values()
 * flattens an entity to ContentValues for insert and update, and cursor2entity maps cursor rows
 * back to entities by column name. find combines query with cursor2entity, and updateOrInsert
 * picks update or insert after calling find. The instanceof checks hold for any non-null database,
 * so calls go through the NBS instrumentation wrappers.
 */
package com.cyrotec.app.lib.download.ymtinternal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadEntity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DownloadEntityDao {

    /**
     * Shared by every method, this helper is also the monitor for the synchronized blocks, so one
     * DAO's insert, update, delete, query and close calls run one at a time.
     */
    SQLiteOpenHelper dbHelper;


    public DownloadEntityDao() {
        dbHelper = new DownloadDbHelper();
    }


    /**
     * Returns true whatever the insert outcome, so the result cannot reveal a rejected duplicate
     * id.
     */
    public boolean insert(FileDownloadEntity entity) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = values(entity);
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, DownloadDbHelper.TABLE_NAME, null, values);
            } else {
                db.insert(DownloadDbHelper.TABLE_NAME, null, values);
            }
            return true;
        }
    }

    /**
     * pathAsDirectory is put as a boolean, which SQLite stores as 1 or 0, matching the == 1 test
     * in cursor2entity.
     */
    private ContentValues values(FileDownloadEntity entity) {
        ContentValues contentValues = new ContentValues();
        int id = entity.getId();
        contentValues.put(DownloadDbHelper.ID, id);
        contentValues.put(DownloadDbHelper.URL, entity.getUrl());
        contentValues.put(DownloadDbHelper.PATH, entity.getPath());
        contentValues.put(DownloadDbHelper.SOFAR, entity.getSoFar());
        contentValues.put(DownloadDbHelper.TOTAL, entity.getTotal());
        contentValues.put(DownloadDbHelper.ETAG, entity.getETag());
        contentValues.put(DownloadDbHelper.PATH_AS_DIRECTORY, entity.isPathAsDirectory());

        // filename is written only for directory-style paths with a known name. Otherwise the
        // column is left out, so an update keeps the row's existing filename and an insert leaves
        // it null.
        if(entity.isPathAsDirectory() && entity.getFilename() != null){
            contentValues.put(DownloadDbHelper.FILENAME, entity.getFilename());
        }
        return contentValues;
    }

    /**
     * Deletes by id and returns true even when no row matched.
     */
    public boolean delete(int id) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Ids are bound as string selection arguments; for example, id 42 becomes {"42"} for
            // the "id=?" clause.
            String[] args = array("" + id);
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, DownloadDbHelper.TABLE_NAME, DownloadDbHelper.ID + "=?", args);
            } else {
                db.delete(DownloadDbHelper.TABLE_NAME, DownloadDbHelper.ID + "=?", args);
            }
        }
        return true;
    }

    /**
     * Returns the entity for this id or null. Because id is the primary key, at most one row can
     * match, so taking element 0 loses nothing.
     */
    public FileDownloadEntity find(int id) {
        List<FileDownloadEntity> fileDownloadEntities = cursor2entity(query(null, DownloadDbHelper.ID + "=?", array("" + id), null, null, null, null));
        if (fileDownloadEntities != null && fileDownloadEntities.size() > 0) {
            return fileDownloadEntities.get(0);
        }
        return null;
    }

    /**
     * Returns an open cursor that the caller must close. The lock covers only opening it, not
     * reading its rows.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                                String having, String orderBy, String limit) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, DownloadDbHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit) :db.query(DownloadDbHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit) ;
            return cursor;
        }
    }

    /**
     * Columns are matched by name rather than index, so any projection works; columns left out
     * keep the entity's default values. The cursor is always closed here, so a caller must not
     * reuse it afterwards.
     */
    private List<FileDownloadEntity> cursor2entity(Cursor query) {
        if (query == null) {
            return new ArrayList<>();
        }
        List<FileDownloadEntity> fileDownloadEntities = new ArrayList<>();
        try {
            while (query.moveToNext()) {
                int columnCount = query.getColumnCount();
                FileDownloadEntity entity = new FileDownloadEntity();
                for (int i = 0; i < columnCount; i++) {
                    switch (query.getColumnName(i)) {
                        case DownloadDbHelper.ID:
                            entity.id = query.getInt(i);
                            break;
                        case DownloadDbHelper.URL:
                            entity.url = query.getString(i);
                            break;
                        case DownloadDbHelper.PATH:
                            entity.path = query.getString(i);
                            break;
                        case DownloadDbHelper.PATH_AS_DIRECTORY:
                            // Reads back true only for 1; for example, a row saved with false
                            // holds 0 and gives false.
                            entity.pathAsDirectory = query.getInt(i) == 1;
                            break;
                        case DownloadDbHelper.FILENAME:
                            // Rows written without a filename give null here.
                            entity.filename = query.getString(i);
                            break;
                        case DownloadDbHelper.SOFAR:
                            entity.soFar = query.getInt(i);
                            break;
                        case DownloadDbHelper.TOTAL:
                            entity.total = query.getInt(i);
                            break;
                        case DownloadDbHelper.ETAG:
                            entity.eTag = query.getString(i);
                            break;
                    }
                }
                fileDownloadEntities.add(entity);
            }
        } finally {
            query.close();
        }

        return fileDownloadEntities;
    }

    /**
     * Returns the number of rows changed: 1 when a row with entity.id exists, 0 otherwise.
     */
    public int update(FileDownloadEntity entity) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = values(entity);
            String[] args = array("" + entity.id);
            int change = db instanceof SQLiteDatabase
                    ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, DownloadDbHelper.TABLE_NAME, values, DownloadDbHelper.ID + "=?", args)
                    : db.update(DownloadDbHelper.TABLE_NAME, values, DownloadDbHelper.ID + "=?", args);
            return change;

        }
    }


    /**
     * The lookup and the write are separate locked calls, not one step. Returns true regardless of
     * which write ran or its result.
     */
    public boolean updateOrInsert(FileDownloadEntity entity) {
        FileDownloadEntity exist = find(entity.id);
        if (exist != null) {
            update(entity);
        } else {
            insert(entity);
        }
        return true;
    }

    /**
     * Closes the helper's database under the lock. A later getWritableDatabase or
     * getReadableDatabase call opens it again.
     */
    public void close() {
        synchronized (dbHelper) {
            dbHelper.close();
        }
    }

    /**
     * Varargs pass-through used to build selection-argument arrays.
     */
    private String[] array(String... obj) {
        return obj;
    }
}
