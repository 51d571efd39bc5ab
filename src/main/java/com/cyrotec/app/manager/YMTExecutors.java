/*
 * Holds one lazily created set of thread pools shared by the whole process and hands them out
 * through static getters. getInstance builds the holder with a compare-and-set loop, so racing
 * callers all end up with the same pools. In each getter, when PatchProxy reports the call as
 * supported, its result is returned instead of the normal body, and every return path closes the
 * AppMethodBeat marker it opened.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.YmtThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.util.RxThreadFactory;

public class YMTExecutors {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final AtomicReference<YMTExecutors> instance;

    static {
        AppMethodBeat.i(69354);
        instance = new AtomicReference<YMTExecutors>();
        AppMethodBeat.o(69354);
    }

    private static YMTExecutors getInstance() {
        AppMethodBeat.i(69347);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 991, new Class[0], YMTExecutors.class);
        if (result.isSupported) {
            YMTExecutors patched = (YMTExecutors) result.result;
            AppMethodBeat.o(69347);
            return patched;
        }
        // Loops until a holder is published: it reads the current one, or else builds a candidate
        // and tries to install it; the loser of a race shuts its candidate down and reads the
        // winner on the next pass.
        while (true) {
            YMTExecutors s = instance.get();
            if (s != null) {
                AppMethodBeat.o(69347);
                return s;
            }
            // A candidate is cheap to build, since ThreadPoolExecutor starts no threads until a
            // task is submitted.
            s = new YMTExecutors();
            if (instance.compareAndSet(null, s)) {
                AppMethodBeat.o(69347);
                return s;
            } else {
                // another thread won the race; release this instance's pools
                s.shutdownPools();
            }
        }

    }

    private final ThreadPoolExecutor abortOldestPool;
    private final ThreadPoolExecutor abortLatestPool;
    private final ThreadPoolExecutor queuePool;
    private final ThreadPoolExecutor newThreadPool;

    private YMTExecutors() {
        AppMethodBeat.i(69348);
        // A task first gets one of 5 core threads, then one of 5 queue slots, then an extra thread
        // up to 50. Only the 56th concurrent task reaches the rejection policy, which here drops
        // the oldest queued task to make room.
        abortOldestPool = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(5), new RxThreadFactory("ioAbortOldest-"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Same sizes, but when 50 threads are running and 5 tasks are waiting, a new task is
        // silently dropped.
        abortLatestPool = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(5), new RxThreadFactory("ioAbortLatest-"),
                new ThreadPoolExecutor.DiscardPolicy());
        // The queue holds 200, so threads beyond the 5 core ones appear only once 200 tasks are
        // waiting; up to 250 tasks can be in flight before the oldest queued one is discarded.
        queuePool = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(200), new RxThreadFactory("ioQueue-"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Handoff pool: the queue holds nothing, so each task goes to an idle thread or to a new
        // one without limit, and idle threads end after 60 seconds.
        newThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(), new RxThreadFactory("ioNewThread-"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        Executors.newCachedThreadPool(new YmtThreadFactory("com/ymt360/app/manager/YMTExecutors"));
        AppMethodBeat.o(69348);
    }

    public static ThreadPoolExecutor getIoPool() {
        AppMethodBeat.i(69349);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 992, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            ThreadPoolExecutor patched = (ThreadPoolExecutor) result.result;
            AppMethodBeat.o(69349);
            return patched;
        }
        // Returns the same pool as getIoAbortLatestPool.
        ThreadPoolExecutor pool = getInstance().abortLatestPool;
        AppMethodBeat.o(69349);
        return pool;
    }

    public static ThreadPoolExecutor getIoAbortLatestPool() {
        AppMethodBeat.i(69350);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 993, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            ThreadPoolExecutor patched = (ThreadPoolExecutor) result.result;
            AppMethodBeat.o(69350);
            return patched;
        }
        ThreadPoolExecutor pool = getInstance().abortLatestPool;
        AppMethodBeat.o(69350);
        return pool;
    }

    public static ThreadPoolExecutor getQueuePool() {
        AppMethodBeat.i(69351);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 994, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            ThreadPoolExecutor patched = (ThreadPoolExecutor) result.result;
            AppMethodBeat.o(69351);
            return patched;
        }
        ThreadPoolExecutor pool = getInstance().queuePool;
        AppMethodBeat.o(69351);
        return pool;
    }

    public static ThreadPoolExecutor getNewThreadPool() {
        AppMethodBeat.i(69352);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 995, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            ThreadPoolExecutor patched = (ThreadPoolExecutor) result.result;
            AppMethodBeat.o(69352);
            return patched;
        }
        ThreadPoolExecutor pool = getInstance().newThreadPool;
        AppMethodBeat.o(69352);
        return pool;
    }

    synchronized void shutdownPools() {
        AppMethodBeat.i(69353);
        if( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 996, new Class[0], Void.TYPE).isSupported ) {
            AppMethodBeat.o(69353);
            return;
        }
        // After this, each pool finishes its running and queued tasks but refuses new ones.
        abortOldestPool.shutdown();
        abortLatestPool.shutdown();
        queuePool.shutdown();
        newThreadPool.shutdown();
        AppMethodBeat.o(69353);
    }
}
