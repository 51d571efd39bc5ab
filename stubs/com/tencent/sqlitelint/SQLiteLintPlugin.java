// Stand-in for Matrix's SQLiteLintPlugin: keeps the concerned databases and reports SQL run on the main thread against one of them to the app's listener.
package com.tencent.sqlitelint;

import android.os.Looper;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.report.Issue;
import com.tencent.sqlitelint.config.SQLiteLintConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteLintPlugin extends Plugin {
    private final SQLiteLintConfig config;

    public SQLiteLintPlugin(SQLiteLintConfig config) {
        this.config = config;
    }

    public void addConcernedDB(SQLiteLintConfig.ConcernDb concernDb) {
        config.getConcernDbList().add(concernDb);
    }

    void notifySqlExecution(String dbPath, String sql, int timeCost) {
        for (SQLiteLintConfig.ConcernDb db : config.getConcernDbList()) {
            // With no checkers, the stub reports any SQL run on the main thread against a
            // concerned database that has reporting on, once per call. isAlertBehaviourEnable is
            // never read.
            if (db.getInstallEnv().getConcernedDbPath().equals(dbPath) && db.getOptions().isReportBehaviourEnable
                    && Looper.myLooper() == Looper.getMainLooper()) {
                JSONObject content = new JSONObject();
                try {
                    content.put("dbPath", dbPath);
                    content.put("sql", sql);
                    content.put("sqlTimeCost", timeCost);
                    content.put("isInMainThread", true);
                } catch (JSONException ignored) {
                }
                onDetectIssue(new Issue("SQLiteLint", content));
                return;
            }
        }
    }
}
