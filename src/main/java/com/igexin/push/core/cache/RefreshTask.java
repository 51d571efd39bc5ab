/*
 * A queued database task that makes the CacheManager refresh from the task's database, then calls
 * CacheUtils.update once refresh has returned.
 */
package com.igexin.push.core.cache;

import com.igexin.push.db.DbTask;
import com.igexin.push.util.CacheUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class RefreshTask extends DbTask {
    final CacheManager manager;

    RefreshTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50750);
        this.manager.refresh(this.database);
        CacheUtils.update();
        AppMethodBeat.o(50750);
    }
}
