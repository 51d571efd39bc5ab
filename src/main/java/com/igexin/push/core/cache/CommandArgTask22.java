/*
 * A queued database task that encodes a string through the owning CacheManager and saves the
 * result under key byte 22.
 */
package com.igexin.push.core.cache;

import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandArgTask22 extends DbTask {
    final CacheManager manager;
    final String value;

    CommandArgTask22(CacheManager cacheManager, String str) {
        super();
        this.manager = cacheManager;
        this.value = str;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50762);
        // Encoding happens at execute time with the stored manager, while the save itself goes
        // through the CacheManager singleton.
        CacheManager.saveEncodedValue(CacheManager.getInstance(), this.database, (byte) 22,
                CacheManager.encodeValue(this.manager, this.value));
        AppMethodBeat.o(50762);
    }
}
