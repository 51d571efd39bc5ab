// Stand-in for Matrix's SQLiteLint: takes the app's SQL notifications and hands them to the started plugin.
package com.tencent.sqlitelint;

import com.tencent.matrix.Matrix;

public class SQLiteLint {
    public enum SqlExecutionCallbackMode {
        HOOK, CUSTOM_NOTIFY
    }

    /**
     * Unlike SQLiteLint, this stub runs no checkers over the SQL. It only hands the statement to a
     * started SQLiteLintPlugin, and does nothing while Matrix is not installed.
     */
    public static void notifySqlExecution(String concernedDbPath, String sql, int timeCost) {
        if (!Matrix.isInstalled()) {
            return;
        }
        SQLiteLintPlugin plugin = Matrix.with().getPluginByClass(SQLiteLintPlugin.class);
        if (plugin != null && plugin.isPluginStarted()) {
            plugin.notifySqlExecution(concernedDbPath, sql, timeCost);
        }
    }

    public static final class InstallEnv {
        private final String concernedDbPath;
        private final ISQLiteExecutionDelegate sqliteExecutionDelegate;

        public InstallEnv(String concernedDbPath, ISQLiteExecutionDelegate sqliteExecutionDelegate) {
            this.concernedDbPath = concernedDbPath;
            this.sqliteExecutionDelegate = sqliteExecutionDelegate;
        }

        public String getConcernedDbPath() {
            return concernedDbPath;
        }
    }

    public static final class Options {
        public boolean isAlertBehaviourEnable;
        public boolean isReportBehaviourEnable;

        public static final class Builder {
            private final Options options = new Options();

            public Builder setAlertBehaviour(boolean enable) {
                options.isAlertBehaviourEnable = enable;
                return this;
            }

            public Builder setReportBehaviour(boolean enable) {
                options.isReportBehaviourEnable = enable;
                return this;
            }

            public Options build() {
                return options;
            }
        }
    }
}
