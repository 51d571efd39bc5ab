/*
 * Supplies executors for task callbacks: a() builds a new thread pool sized from the CPU count on
 * every call, and b() returns one shared executor, held by the singleton c, that posts each
 * command to the main thread. The static block fixes the pool sizes and creates that singleton
 * once, at class load.
 */
package com.huawei.hmf.tasks.a;

import android.os.Handler;
import android.os.Looper;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.YmtThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class a {
    private final static a c;

    /**
     * CPU数量
     * Current device CPU number
     */
    private static final int e;

    /**
     * 核心线程数
     * Minimum pool size
     */
    static final int a;

    /**
     * 活动线程数
     * Maximum pool size
     */
    static final int b;

    static {
        AppMethodBeat.i(48239);
        c = new a();
        e = Runtime.getRuntime().availableProcessors();
        // Both sizes come from the processor count; with 4 processors, a is 5 and b is 9.
        a = e + 1;
        b = e * 2 + 1;
        AppMethodBeat.o(48239);
    }

    public static ExecutorService a() {
        AppMethodBeat.i(48238);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(a, b,
                1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new YmtThreadFactory("com/huawei/hmf/tasks/a/a"));
        // Even core threads end after one idle second, so an unused pool keeps no threads alive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        AppMethodBeat.o(48238);
        return threadPoolExecutor;
    }

    private final Executor d;

    public a() {
        AppMethodBeat.i(48237);
        // Posts every command to the main thread.
        this.d = new Executor() {
            @Override
            public final void execute(Runnable command) {
                AppMethodBeat.i(48240);
                // Posting queues the command on the main looper, so it always runs later and never
                // inline on the caller's thread.
                new Handler(Looper.getMainLooper()).post(command);
                AppMethodBeat.o(48240);
            }
        };
        AppMethodBeat.o(48237);
    }

    public static Executor b() {
        return c.d;
    }
}
