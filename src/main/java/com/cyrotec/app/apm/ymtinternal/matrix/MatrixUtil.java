/*
 * Two helpers for Matrix monitoring. enableSqliteLint sends every SQL statement run on a WCDB
 * database to SQLiteLint. When the SQLiteLint plugin is present in Matrix, it also registers that
 * database for checking with all checkers on. toJsonObject turns a Matrix Issue into a Gson
 * JsonObject with a shared Gson that skips fields named plugin and converts org.json values
 * through the two adapters.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.report.Issue;
import com.tencent.sqlitelint.SQLiteLint;
import com.tencent.sqlitelint.SQLiteLintPlugin;
import com.tencent.sqlitelint.config.SQLiteLintConfig;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatrixUtil {
    static ExclusionStrategy exclusionStrategy=new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Any field named "plugin", in any class, is left out of the output, and no class is
            // skipped as a whole.
            return f.getName().equals("plugin");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    static Gson gson=new GsonBuilder().setExclusionStrategies(exclusionStrategy).registerTypeAdapter(JSONObject.class, JSONObjectAdapter.INSTANCE)
                                                                                .registerTypeAdapter(JSONArray.class,JSONArrayAdapter.INSTANCE).create();

    public static void enableSqliteLint(SQLiteDatabase db) {
        db.setTraceCallback(new SQLiteTrace() {
            @Override
            public void onSQLExecuted(SQLiteDatabase database, String statementInfo, int databaseConnectionType, long costTime) {
                // Each executed statement is passed on with the database path, and its cost time
                // is narrowed from long to int.
                SQLiteLint.notifySqlExecution(database.getPath(), statementInfo, (int) costTime);
            }

            @Override
            public void onConnectionObtained(SQLiteDatabase database, String status, long costTime, boolean connectionPoolBusy) {
                // DO NOTHING
            }

            @Override
            public void onConnectionPoolBusy(SQLiteDatabase database, String status, List<String> connectionPool, String threadName) {
                // DO NOTHING
            }

            @Override
            public void onDatabaseCorrupted(SQLiteDatabase database) {
                // DO NOTHING
            }
        });

        // get the SQLiteLint plugin
        SQLiteLintPlugin sqLiteLintPlugin=Matrix.with().getPluginByClass(SQLiteLintPlugin.class);
        // The trace callback set above stays installed even without the plugin; only the
        // concerned-database registration below is skipped.
        if (sqLiteLintPlugin == null) {
            return;
        }
        // set alert behaviour as false
        SQLiteLint.Options options = new SQLiteLint.Options.Builder().setAlertBehaviour(false).setReportBehaviour(true).build();

        // The database is identified by its path, and the same db is wrapped in
        // WCDBSqliteExecutionDelegate for SQLiteLint.
        SQLiteLint.InstallEnv dbConfig = new SQLiteLint.InstallEnv(db.getPath(), new WCDBSqliteExecutionDelegate(db));
        SQLiteLintConfig.ConcernDb concernDb = new SQLiteLintConfig.ConcernDb(dbConfig, options);
        concernDb.enableAllCheckers();

        sqLiteLintPlugin.addConcernedDB(concernDb);
    }

    public static JsonObject toJsonObject(Issue issue){
        // A null issue becomes JsonNull, for which getAsJsonObject throws IllegalStateException.
        return gson.toJsonTree(issue).getAsJsonObject();
    }
}
