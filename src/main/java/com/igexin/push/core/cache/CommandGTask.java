/*
 * A queued database task that saves the string form of CoreConstants.configValue6 under key byte
 * 6.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandGTask extends DbTask {
    final CacheManager manager;

    CommandGTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50764);
        // The constant is read at execute time, so the value saved is whatever it holds when the
        // task runs.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 6,
                String.valueOf(CoreConstants.configValue6));
        AppMethodBeat.o(50764);
    }
}
