/*
 * Opens an app database through YmtDBHelper, optionally creates one table when the database file
 * is first made, and converts dates to and from text. A helper built with a column list creates a
 * table named after tableName, or after the database name when tableName is unset. A helper built
 * without columns creates no table, and that includes the one that getInstance holds. All
 * instances share one static SimpleDateFormat, so formatDate and parseDate lock it around each
 * use. Most methods first ask PatchProxy whether a hot patch replaces them, return the patch's
 * result if so, and bracket their body with AppMethodBeat enter and exit marks.
 */
package com.cyrotec.app.persistence.database;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class DBHelper extends YmtDBHelper {

    /**
     * Hot-patch hook that every PatchProxy call in this class reads.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String DATE_PATTERN;

    /**
     * Shared by all instances and threads, and SimpleDateFormat keeps mutable state, so every use
     * holds this object's monitor.
     */
    private static final DateFormat dateFormat;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile DBHelper instance = null;
    private final String columns;
    private final String name;
    private final String extraDefinition;
    /**
     * Left null by the constructors that take no table name, which makes onCreate name the table
     * after the database.
     */
    private String tableName = null;

    static {
        AppMethodBeat.i(69846);
        DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
        dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        AppMethodBeat.o(69846);
    }

    public DBHelper(Context context, String name, int version, String columns) {
        super(context, name, null, version);
        this.name = name;
        this.columns = columns;
        this.extraDefinition = null;
    }

    /**
     * The extra text goes after the columns, separated by a comma, inside the CREATE TABLE
     * parentheses, for example a table constraint.
     */
    public DBHelper(Context context, String name, int version, String columns, String extra) {
        super(context, name, null, version);
        this.name = name;
        this.columns = columns;
        this.extraDefinition = extra;
    }

    public DBHelper(Context context, String name,String tableName, int version, String columns) {
        super(context, name, null, version);
        this.tableName = tableName;
        this.name = name;
        this.columns = columns;
        this.extraDefinition = null;
    }

    /**
     * Uses the application context and no column list, so onCreate adds no table to a new
     * database.
     */
    public DBHelper(String name, int version) {
        super(BaseYMTApp.getContext(), name, null, version);
        AppMethodBeat.i(69841);
        this.name = name;
        this.columns = null;
        this.extraDefinition = null;
        AppMethodBeat.o(69841);
    }

    public DBHelper(String name,String tableName, int version) {
        super(BaseYMTApp.getContext(), name, null, version);
        AppMethodBeat.i(69842);
        this.name = name;
        this.tableName = tableName;
        this.columns = null;
        this.extraDefinition = null;
        AppMethodBeat.o(69842);
    }

    /**
     * Returns one helper per process. The first call builds it from dbName and version, and every
     * later call returns that same object whatever arguments it receives.
     */
    public static DBHelper getInstance(String dbName,int version) {
        AppMethodBeat.i(69839);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dbName, new Integer(version)}, null, changeQuickRedirect, true, 1864, new Class[]{String.class, int.class}, DBHelper.class);
        if (proxyResult.isSupported) {
            DBHelper result = (DBHelper) proxyResult.result;
            AppMethodBeat.o(69839);
            return result;
        }
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(dbName,version);
                }
            }
        }
        DBHelper helper = instance;
        AppMethodBeat.o(69839);
        return helper;
    }
    /**
     * Shares the instance field with the two-argument overload, so whichever overload runs first
     * decides the helper that both of them return.
     */
    public static DBHelper getInstance(String dbName,String tablename,int version) {
        AppMethodBeat.i(69840);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dbName, tablename, new Integer(version)}, null, changeQuickRedirect, true, 1865, new Class[]{String.class, String.class, int.class}, DBHelper.class);
        if (proxyResult.isSupported) {
            DBHelper result = (DBHelper) proxyResult.result;
            AppMethodBeat.o(69840);
            return result;
        }
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(dbName,version);
                }
            }
        }
        DBHelper helper = instance;
        AppMethodBeat.o(69840);
        return helper;
    }

    /**
     * Runs when the database file is first created, and does nothing without a column list.
     * Example: name "logs", columns "id INTEGER PRIMARY KEY, msg TEXT" and extra "UNIQUE(msg)"
     * give CREATE TABLE IF NOT EXISTS logs (id INTEGER PRIMARY KEY, msg TEXT, UNIQUE(msg)).
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        AppMethodBeat.i(69843);
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 1866, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            AppMethodBeat.o(69843);
            return;
        }
        if (columns != null) {
            if (tableName == null) {
                String create = "CREATE TABLE IF NOT EXISTS " + name + " (" + columns + (extraDefinition != null ? ", " + extraDefinition : "") + ")";
                // The WCDB handle is checked against the platform SQLiteDatabase type; a platform
                // handle goes through the NBS instrumentation wrapper, and any other handle runs
                // execSQL directly.
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL(create);
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, create);
                }
            } else {
                // Builds the same statement, but the table takes the name in tableName while the
                // database file keeps its own name.
                String create = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + (extraDefinition != null ? ", " + extraDefinition : "") + ")";
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL(create);
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, create);
                }
            }
        }
        AppMethodBeat.o(69843);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * YmtDBHelper caches this helper's open database handles under this name.
     */
    @Override
    public String getDbName() {
        return name;
    }

    /**
     * Renders the date as year-month-day with 24-hour time, the same layout that parseDate reads
     * back.
     */
    public String formatDate(Date date) {
        AppMethodBeat.i(69844);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 1867, new Class[]{Date.class}, String.class);
        if (proxyResult.isSupported) {
            String result = (String) proxyResult.result;
            AppMethodBeat.o(69844);
            return result;
        }
        String formatted;
        synchronized (dateFormat) {
            formatted = dateFormat.format(date);
        }
        AppMethodBeat.o(69844);
        return formatted;
    }

    /**
     * Returns null both for a null input and for text that the shared formatter cannot parse
     * (after logging the ParseException), so the result alone does not tell the two cases apart.
     */
    public Date parseDate(String str) {
        AppMethodBeat.i(69845);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1868, new Class[]{String.class}, Date.class);
        if (proxyResult.isSupported) {
            Date result = (Date) proxyResult.result;
            AppMethodBeat.o(69845);
            return result;
        }
        if (str == null) {
            AppMethodBeat.o(69845);
            return null;
        }

        Date date = null;
        try {
            synchronized (dateFormat) {
                // DateFormat.parse reads from the start of the string, so extra text after a
                // complete date does not cause a failure.
                date = dateFormat.parse(str);
            }
        } catch (ParseException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(69845);
        return date;
    }
}
