/*
 * A queued database task that saves the string form of CoreConstants.sdkVersion under key byte 11.
 */
package com.igexin.push.core.cache;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.db.DbTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class SdkVersionCommandTask extends DbTask {
    final CacheManager manager;

    SdkVersionCommandTask(CacheManager cacheManager) {
        super();
        this.manager = cacheManager;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(50752);
        // The version is read at execute time and is written through the CacheManager singleton.
        CacheManager.saveValue(CacheManager.getInstance(), this.database, (byte) 11,
                String.valueOf(CoreConstants.sdkVersion));
        AppMethodBeat.o(50752);
    }
}
