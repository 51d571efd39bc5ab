/*
 * A queued database task that saves the string form of CoreConstants.configValue32 under key byte
 * 32.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandMTask extends DbTask {
    final CacheManager manager;

    CommandMTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50763);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 32,
                String.valueOf(CoreConstants.configValue32));
        AppMethodBeat.o(50763);
    }
}
