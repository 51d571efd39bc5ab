/*
 * Creates named daemon threads, numbering them with the AtomicLong it extends, and reports each
 * one to ThreadMonitor. NONE is a factory that refuses to create any thread.
 */
package com.cyrotec.app.tools.classmodifier;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class YmtThreadFactory extends AtomicLong implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String prefix;

    public YmtThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(final Runnable r) {
        AppMethodBeat.i(27759);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 2519,
                new Class[]{Runnable.class}, Thread.class);
        if (proxyResult.isSupported) {
            Thread patched = (Thread) proxyResult.result;
            AppMethodBeat.o(27759);
            return patched;
        }
        // incrementAndGet starts at 1, so the prefix "io-" yields "io-1", "io-2" and so on. The
        // numbers stay unique even when threads call at the same time.
        Thread t = new Thread(r, prefix + incrementAndGet());
        // The thread is not started yet, so the count that ThreadMonitor reads does not include
        // it.
        ThreadMonitor.notifyNewThread();
        t.setDaemon(true);
        AppMethodBeat.o(27759);
        return t;
    }

    /** Noop ThreadFactory without threads. */
    public static final ThreadFactory NONE;

    static {
        AppMethodBeat.i(27760);
        NONE = new YmtThreadFactory$1();
        AppMethodBeat.o(27760);
    }
}
