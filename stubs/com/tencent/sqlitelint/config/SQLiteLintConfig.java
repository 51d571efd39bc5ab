// Stand-in for Matrix's SQLiteLintConfig: the callback mode and the databases SQLiteLint watches.
package com.tencent.sqlitelint.config;

import com.tencent.sqlitelint.SQLiteLint;

import java.util.ArrayList;
import java.util.List;

public class SQLiteLintConfig {
    private final SQLiteLint.SqlExecutionCallbackMode sqlExecutionCallbackMode;
    private final List<ConcernDb> concernDbList = new ArrayList<>();

    public SQLiteLintConfig(SQLiteLint.SqlExecutionCallbackMode sqlExecutionCallbackMode) {
        this.sqlExecutionCallbackMode = sqlExecutionCallbackMode;
    }

    public List<ConcernDb> getConcernDbList() {
        return concernDbList;
    }

    public static final class ConcernDb {
        private final SQLiteLint.InstallEnv installEnv;
        private final SQLiteLint.Options options;
        private boolean allCheckersEnabled;

        public ConcernDb(SQLiteLint.InstallEnv installEnv, SQLiteLint.Options options) {
            this.installEnv = installEnv;
            this.options = options;
        }

        /**
         * Only sets a flag that this stub never reads, and the callback mode passed to the
         * constructor is not read either.
         */
        public ConcernDb enableAllCheckers() {
            allCheckersEnabled = true;
            return this;
        }

        public SQLiteLint.InstallEnv getInstallEnv() {
            return installEnv;
        }

        public SQLiteLint.Options getOptions() {
            return options;
        }
    }
}
