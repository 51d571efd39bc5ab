/*
 * A queued database task that stores a boolean setting under key byte 40 once the task manager
 * runs it.
 */
package com.igexin.push.core.cache;

import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class BooleanCommandTask extends DbTask {
    final CacheManager manager;
    final boolean enabled;

    BooleanCommandTask(CacheManager cacheManager, boolean enabled) {
        super();
        this.manager = cacheManager;
        this.enabled = enabled;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50766);
        // String.valueOf turns the flag into "true" or "false", and the write goes through the
        // CacheManager singleton.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 40, String.valueOf(this.enabled));
        AppMethodBeat.o(50766);
    }
}
