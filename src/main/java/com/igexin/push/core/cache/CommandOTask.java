/*
 * A queued database task that saves the string form of CoreConstants.configValue15 under key byte
 * 15.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandOTask extends DbTask {
    final CacheManager manager;

    CommandOTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50754);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 15,
                String.valueOf(CoreConstants.configValue15));
        AppMethodBeat.o(50754);
    }
}
