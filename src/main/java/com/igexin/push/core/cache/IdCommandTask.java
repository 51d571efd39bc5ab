/*
 * A queued database task that saves a long id as its decimal string under key byte 21.
 */
package com.igexin.push.core.cache;

import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class IdCommandTask extends DbTask {
    final CacheManager manager;
    final long id;

    IdCommandTask(CacheManager cacheManager, long id) {
        super();
        this.manager = cacheManager;
        this.id = id;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50751);
        // For example, an id of 42 is stored as "42"; the write goes through the CacheManager
        // singleton.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 21, String.valueOf(this.id));
        AppMethodBeat.o(50751);
    }
}
