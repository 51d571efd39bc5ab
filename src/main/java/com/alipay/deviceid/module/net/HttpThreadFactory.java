/*
 * Builds the pool's worker threads, each with the same fixed name and priority 4, one below
 * Thread.NORM_PRIORITY, and counts how many it has made, starting at 1.
 */
package com.alipay.deviceid.module.net;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.PopStack;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class HttpThreadFactory
    implements ThreadFactory
{

    HttpThreadFactory()
    {
        AppMethodBeat.i(38165);
        threadCounter = new AtomicInteger(1);
        AppMethodBeat.o(38165);
    }

    @Override
    public final Thread newThread(Runnable runnable)
    {
        AppMethodBeat.i(38166);
        // getAndIncrement gives each call a distinct number even when threads are created
        // concurrently.
        PopStack.pop("com.alipay.mobile.common.transport.http.HttpManager.HttpWorker #" + threadCounter.getAndIncrement());
        Thread thread = new Thread(runnable, "com/alipay/deviceid/module/x/ay$2");
        ThreadMonitor.notifyNewThread();
        thread.setPriority(4);
        AppMethodBeat.o(38166);
        return thread;
    }

    private final AtomicInteger threadCounter;
}
