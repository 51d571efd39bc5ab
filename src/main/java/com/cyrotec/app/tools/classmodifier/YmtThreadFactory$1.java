/*
 * ThreadFactory behind YmtThreadFactory.NONE that refuses to create threads: newThread throws
 * AssertionError unless the patch proxy supplies a thread.
 */
package com.cyrotec.app.tools.classmodifier;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ThreadFactory;

/**
 * Noop ThreadFactory without threads.
 */
public final class YmtThreadFactory$1 implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    YmtThreadFactory$1() {
    }

    @Override
    public Thread newThread(Runnable r) {
        AppMethodBeat.i(27761);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 2520,
                new Class[]{Runnable.class}, Thread.class);
        // AppMethodBeat.o is called before the throw, so this exit also closes the AppMethodBeat.i
        // call, just as the normal return does.
        if (!proxyResult.isSupported) {
            AssertionError error = new AssertionError("No threads allowed.");
            AppMethodBeat.o(27761);
            throw error;
        }
        // The result is cast directly, so the patch must return a Thread or null.
        Thread patched = (Thread) proxyResult.result;
        AppMethodBeat.o(27761);
        return patched;
    }
}
