/*
 * Queues API runnables and runs them on an executor while capping all concurrent calls (default
 * 20) and concurrent calls that share one absolute URL (default 3). enqueue either starts a call
 * at once or parks it in pendingCalls. finished drops a call from runningCalls, and promoteCalls
 * then starts waiting calls in arrival order until a cap is hit. runningCalls only shrinks in
 * finished, so a slot frees only when finished is called for that call. Both deques are guarded by
 * the instance monitor: the public and package methods are synchronized, and the private helpers
 * rely on the caller holding that lock.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.annotation.TargetApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.PopStack;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * api  http  调度器, 通过线程池解决请求管理
 */
@TargetApi(9)
public final class APIDispatcher {

    /**
     * Passed to PatchProxy.proxy at the top of most methods; when the returned result reports
     * isSupported, that result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Calls waiting for a free slot, kept in arrival order; promoteCalls scans from the head, so
     * earlier calls start first when their URL has room.
     */
    private final Deque<APIRunnable> pendingCalls = new ArrayDeque<>();

    /**
     * Calls handed to the executor and not yet passed to finished; its size is checked against
     * maxRequests, and the URLs of its entries are counted for the per-URL cap.
     */
    private final Deque<APIRunnable> runningCalls = new ArrayDeque<>();

    /**
     * Stays null until getExecutorService builds the default pool, unless a pool is supplied to
     * the constructor.
     */
    private ExecutorService executorService;

    private int maxRequests = 20;
    /**
     * Compared against runningCallsForHost, which matches the full absolute URL string, so two
     * different paths on the same host are counted separately.
     */
    private int maxRequestsPerHost = 3;

    /**
     * Leaves executorService null, so the first dispatch builds the default pool.
     */
    public APIDispatcher() {
        AppMethodBeat.i(68925);
        AppMethodBeat.o(68925);
    }

    /**
     * The supplied executor is used as is; getExecutorService never replaces a non-null pool.
     */
    public APIDispatcher(ExecutorService executorService) {
        AppMethodBeat.i(68924);
        this.executorService = executorService;
        AppMethodBeat.o(68924);
    }

    public static ThreadFactory newThreadFactory(final String name,
                                                 final boolean daemon) {
        AppMethodBeat.i(68926);
        // The daemon flag is boxed as a Byte, 1 or 0, to travel in the Object array; the call is
        // static, so the target is null.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, new Byte(daemon ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 605, new Class[]{String.class, Boolean.TYPE}, ThreadFactory.class);
        if (proxy.isSupported) {
            ThreadFactory redirected = (ThreadFactory) proxy.result;
            AppMethodBeat.o(68926);
            return redirected;
        }
        ThreadFactory factory = new ThreadFactory() {
            public static ChangeQuickRedirect quickRedirect;
            final String prefix = name;  // Don't hold back pointer to dispatcher.
            final boolean isDaemon = daemon;
            @Override
            public Thread newThread(Runnable runnable) {
                AppMethodBeat.i(68936);
                PatchProxyResult ppr = PatchProxy.proxy(new Object[]{runnable}, this, quickRedirect, false, 615, new Class[]{Runnable.class}, Thread.class);
                if (ppr.isSupported) {
                    Thread redirected = (Thread) ppr.result;
                    AppMethodBeat.o(68936);
                    return redirected;
                }
                PopStack.pop(prefix);
                // Every thread gets this same fixed name rather than the prefix, which is only
                // handed to PopStack.pop.
                Thread result = new Thread(runnable, "com/cyrotec/app/internet/ymtinternal/APIDispatcher$1");
                ThreadMonitor.notifyNewThread();
                // The daemon flag is set before the thread is returned for the executor to start.
                result.setDaemon(isDaemon);
                AppMethodBeat.o(68936);
                return result;
            }
        };
        AppMethodBeat.o(68926);
        return factory;
    }

    public synchronized ExecutorService getExecutorService() {
        AppMethodBeat.i(68927);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 606, new Class[]{}, ExecutorService.class);
        if (proxy.isSupported) {
            ExecutorService redirected = (ExecutorService) proxy.result;
            AppMethodBeat.o(68927);
            return redirected;
        }
        if (executorService == null) {
            // Core size 0, an unbounded maximum and a SynchronousQueue mean each execute goes
            // straight to an idle thread or to a new one, so the pool itself never queues work;
            // the concurrency limits come only from the maxRequests checks. Threads idle for 60
            // seconds exit. The method is synchronized, so two first calls cannot build two pools.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), newThreadFactory("api Dispatcher", false));
        }
        ExecutorService service = executorService;
        AppMethodBeat.o(68927);
        return service;
    }

    public synchronized int getMaxRequests() {
        return maxRequests;
    }

    /**
     * 设置请求并发数量
     *
     * @param max 最大并发量
     */
    public synchronized void setMaxRequests(int max) {
        AppMethodBeat.i(68928);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(max)}, this, quickRedirect, false, 607, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68928);
            return;
        }
        // Zero and negative values are rejected before any state changes.
        if (max < 1) {
            IllegalArgumentException exception = new IllegalArgumentException("max < 1: " + max);
            AppMethodBeat.o(68928);
            throw exception;
        }
        this.maxRequests = max;
        // Raising the limit starts waiting calls now instead of at the next finished; for example,
        // going from 20 to 25 with 10 pending starts up to 5. Lowering it never stops running
        // calls, because promoteCalls just returns while the running count is at or above the
        // limit.
        promoteCalls();
        AppMethodBeat.o(68928);
    }

    public synchronized int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    /**
     * 设置相同url的最大并发量
     *
     * @param maxRequestsPerHost 最大并发量
     */
    public synchronized void setMaxRequestsPerHost(int maxRequestsPerHost) {
        AppMethodBeat.i(68929);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(maxRequestsPerHost)}, this, quickRedirect, false, 608, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68929);
            return;
        }
        if (maxRequestsPerHost < 1) {
            IllegalArgumentException exception = new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
            AppMethodBeat.o(68929);
            throw exception;
        }
        this.maxRequestsPerHost = maxRequestsPerHost;
        // As with setMaxRequests, a raised per-URL limit can start pending calls for that URL at
        // once.
        promoteCalls();
        AppMethodBeat.o(68929);
    }

    /**
     * 加入队列
     */
    synchronized void enqueue(APIRunnable call) {
        AppMethodBeat.i(68930);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call}, this, quickRedirect, false, 609, new Class[]{APIRunnable.class}, Void.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68930);
            return;
        }
        // Both caps must have room. With 20 calls running the new call waits; with 19 running, 3
        // of them to the same URL, it also waits.
        if (runningCalls.size() < maxRequests && runningCallsForHost(call) < maxRequestsPerHost) {
            // The call is recorded as running before it is handed to the executor, so it counts
            // toward both caps from that point.
            runningCalls.add(call);
            getExecutorService().execute(call);
        } else {
            pendingCalls.add(call);
        }
        AppMethodBeat.o(68930);
    }

    /**
     * Signals that a call has completed.
     */
    synchronized void finished(APIRunnable call) {
        AppMethodBeat.i(68931);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call}, this, quickRedirect, false, 610, new Class[]{APIRunnable.class}, Void.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68931);
            return;
        }
        // If the call is not in runningCalls, remove does nothing, but promoteCalls still runs.
        runningCalls.remove(call);
        promoteCalls();
        AppMethodBeat.o(68931);
    }

    /**
     * Move calls from {@code pendingCalls} to {@code runningCalls}.
     * 从等待队列中取出相应个数加入请求执行队列中
     */
    private void promoteCalls() {
        AppMethodBeat.i(68932);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 611, new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68932);
            return;
        }
        if (runningCalls.size() >= maxRequests) { // Already running max capacity.
            AppMethodBeat.o(68932);
            return;
        }
        if (pendingCalls.isEmpty()) { // No pending calls to promote.
            AppMethodBeat.o(68932);
            return;
        }

        // Calls whose URL is at its cap are skipped but stay queued, so later calls for other URLs
        // can overtake them.
        for (Iterator<APIRunnable> i = pendingCalls.iterator(); i.hasNext(); ) {
            APIRunnable call = i.next();

            if (runningCallsForHost(call) < maxRequestsPerHost) {
                // Removing through the iterator keeps the ongoing iteration valid while the deque
                // changes.
                i.remove();
                runningCalls.add(call);
                getExecutorService().execute(call);
            }

            // Checked after each element, so the loop stops as soon as the cap is reached; with
            // max 20, 18 running and eligible pending A, B, C, it starts A and B and leaves C
            // queued.
            if (runningCalls.size() >= maxRequests) { // Reached max capacity.
                AppMethodBeat.o(68932);
                return;
            }
        }
        AppMethodBeat.o(68932);
    }

    /**
     * 获取同url正在运行的请求个数
     */
    private int runningCallsForHost(APIRunnable call) {
        AppMethodBeat.i(68933);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call}, this, quickRedirect, false, 612, new Class[]{APIRunnable.class}, Integer.TYPE);
        if (proxy.isSupported) {
            int redirected = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(68933);
            return redirected;
        }
        // Counts running calls whose getAbsoluteUrl equals the given call's URL. From enqueue the
        // call is not yet in runningCalls, so it does not count itself. A running call with a null
        // URL makes equals throw a NullPointerException.
        int result = 0;
        for (APIRunnable running : runningCalls) {
            if (running.getAbsoluteUrl().equals(call.getAbsoluteUrl())) result++;
        }
        AppMethodBeat.o(68933);
        return result;
    }

    /**
     * 正在运行的runnable  个数
     *
     * @return 个数
     */
    public synchronized int runningCallsCount() {
        AppMethodBeat.i(68934);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 613, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            int redirected = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(68934);
            return redirected;
        }
        // A snapshot taken under the lock; it can change as soon as the lock is released.
        int size = runningCalls.size();
        AppMethodBeat.o(68934);
        return size;
    }

    /**
     * @return 待运行的call的个数
     */
    public synchronized int queuedCallsCount() {
        AppMethodBeat.i(68935);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 614, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            int redirected = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(68935);
            return redirected;
        }
        // Counts only calls still waiting, not those already handed to the executor.
        int size = pendingCalls.size();
        AppMethodBeat.o(68935);
        return size;
    }
}
