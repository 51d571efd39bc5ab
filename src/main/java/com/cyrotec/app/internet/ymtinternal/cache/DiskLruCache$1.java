/*
 * Runs one maintenance pass over a DiskLruCache as a Callable. While holding the cache's lock, it
 * trims the cache to size and, when journalRebuildRequired says so, rebuilds the journal and
 * zeroes redundantOpCount. call forwards to runCleanup, and its result is null unless a patch
 * supplies one.
 */
package com.cyrotec.app.internet.ymtinternal.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Callable;

/**
 * 清理最少最近使用缓存条目和无效条目
 */
public class DiskLruCache$1 implements Callable {
    public static ChangeQuickRedirect quickRedirect;
    final DiskLruCache cache;

    DiskLruCache$1(DiskLruCache diskLruCache) {
        this.cache = diskLruCache;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(69019);
        Void runCleanup = runCleanup();
        AppMethodBeat.o(69019);
        return runCleanup;
    }

    public Void runCleanup() throws Exception {
        AppMethodBeat.i(69018);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 684, new Class[0], Void.class);
        if (result.isSupported) {
            Void voidR = (Void) result.result;
            AppMethodBeat.o(69018);
            return voidR;
        }
        // Locks the cache object itself, so this pass cannot interleave with other code
        // synchronized on the same DiskLruCache.
        synchronized (this.cache) {
            try {
                // A null journalWriter ends the pass with nothing trimmed or rebuilt.
                if (this.cache.journalWriter == null) {
                    AppMethodBeat.o(69018);
                    return null;
                }
                this.cache.trimToSize();
                if (this.cache.journalRebuildRequired()) {
                    this.cache.rebuildJournal();
                    // The count is zeroed only after rebuildJournal returns; if rebuildJournal
                    // throws, the count keeps its value.
                    this.cache.redundantOpCount = 0;
                }
            } catch (Throwable th) {
                AppMethodBeat.o(69018);
                throw th;
            }
        }
        AppMethodBeat.o(69018);
        return null;
    }
}
