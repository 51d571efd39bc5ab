/*
 * A queued database task that saves the string form of CoreConstants.configValue16 under key byte
 * 16.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandPTask extends DbTask {
    final CacheManager manager;

    CommandPTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50755);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 16,
                String.valueOf(CoreConstants.configValue16));
        AppMethodBeat.o(50755);
    }
}
