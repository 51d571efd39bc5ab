/*
 * A queued database task that saves the current value of CoreConstants.configValue47 under key
 * byte 47.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandAETask extends DbTask {
    final CacheManager manager;

    CommandAETask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50765);
        // The value is read when execute runs, not when the task is built, so any change made
        // before execution is what gets saved.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 47,
                String.valueOf(CoreConstants.configValue47));
        AppMethodBeat.o(50765);
    }
}
