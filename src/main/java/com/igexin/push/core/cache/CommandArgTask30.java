/*
 * A queued database task that encodes a string through the owning CacheManager and stores the
 * result under key byte 30.
 */
package com.igexin.push.core.cache;

import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CommandArgTask30 extends DbTask {
    final CacheManager manager;
    final String value;

    CommandArgTask30(CacheManager cacheManager, String str) {
        super();
        this.manager = cacheManager;
        this.value = str;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50759);
        // Encoding uses the manager passed to the constructor, while saveEncodedValue is called on
        // the CacheManager singleton at execute time.
        CacheManager.saveEncodedValue(CacheManager.getInstance(), this.database, (byte) 30,
                CacheManager.encodeValue(this.manager, this.value));
        AppMethodBeat.o(50759);
    }
}
