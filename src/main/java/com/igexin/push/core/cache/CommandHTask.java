/*
 * A queued database task that saves the string form of CoreConstants.configValue8 under key byte
 * 8.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandHTask extends DbTask {
    final CacheManager manager;

    CommandHTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50761);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 8,
                String.valueOf(CoreConstants.configValue8));
        AppMethodBeat.o(50761);
    }
}
