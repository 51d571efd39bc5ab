/*
 * A queued database task that encodes a string through the owning CacheManager and saves it under
 * one of two keys chosen by a flag.
 */
package com.igexin.push.core.cache;

import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class StringBooleanCommandTask extends DbTask {
    final CacheManager manager;
    final boolean enabled;
    final String value;

    StringBooleanCommandTask(CacheManager cacheManager, boolean enabled, String str) {
        super();
        this.manager = cacheManager;
        this.enabled = enabled;
        this.value = str;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50767);
        // The key is chosen by the flag: true stores under byte 50 and false under byte 49, so the
        // two values never overwrite each other.
        CacheManager.saveEncodedValue(CacheManager.getInstance(), this.database, this.enabled ? (byte) 50 : (byte) 49,
                CacheManager.encodeValue(this.manager, this.value));
        AppMethodBeat.o(50767);
    }
}
