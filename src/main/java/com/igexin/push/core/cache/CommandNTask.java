/*
 * A queued database task that saves CoreConstants.configValue13 under key byte 13.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandNTask extends DbTask {
    final CacheManager manager;

    CommandNTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50753);
        // The value is passed without String.valueOf and is read at execute time, not when the
        // task is created.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 13, CoreConstants.configValue13);
        AppMethodBeat.o(50753);
    }
}
