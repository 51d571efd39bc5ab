/*
 * A queued database task that saves the string form of CoreConstants.configValue18 under key byte
 * 18.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandTTask extends DbTask {
    final CacheManager manager;

    CommandTTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50757);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 18,
                String.valueOf(CoreConstants.configValue18));
        AppMethodBeat.o(50757);
    }
}
