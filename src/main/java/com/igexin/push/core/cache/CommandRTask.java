/*
 * A queued database task that saves the string form of CoreConstants.configValue17 under key byte
 * 17.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandRTask extends DbTask {
    final CacheManager manager;

    CommandRTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50756);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 17,
                String.valueOf(CoreConstants.configValue17));
        AppMethodBeat.o(50756);
    }
}
