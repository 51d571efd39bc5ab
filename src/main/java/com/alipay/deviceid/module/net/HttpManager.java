/*
 * Runs HTTP requests on a shared, lazily created pool of worker threads and returns a future for
 * each. execute wraps a request in a RequestCallable and an HttpFuture, so the future's completion
 * hook can reach the request, then hands it to the pool. The single instance keeps the first
 * caller's context, a config built once, and running totals that the debug-only summary reads;
 * building it also turns on cookie acceptance in the platform web cookie store.
 */
package com.alipay.deviceid.module.net;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpManager
    implements TaskExecutor
{

    @Override
    public final Future<HttpResponse> execute(HttpTask httptask)
    {
        AppMethodBeat.i(38162);
        // Average speed is bytes*1000/socket ms shifted right by 10 to go from bytes per second to
        // KB/s; e.g. 2,048,000 bytes over 1000 ms gives 2000 KB/s. Both averages yield 0 rather
        // than divide by zero.
        if (DebugUtil.isDebuggable(context))
        {
            // Statistics summary; the formatted text is not used any further
            String.format("HttpManager" + hashCode()
                    + ": Active Task = %d, Completed Task = %d, All Task = %d,Avarage Speed = %d KB/S, Connetct Time = %d ms, All data size = %d bytes, All enqueueConnect time = %d ms, All socket time = %d ms, All request times = %d times",
                    Integer.valueOf(executor.getActiveCount()), Long.valueOf(executor.getCompletedTaskCount()),
                    Long.valueOf(executor.getTaskCount()), Long.valueOf(totalSocketTime == 0L ? 0L : totalDataSize * 1000L / totalSocketTime >> 10),
                    Long.valueOf(requestCount != 0 ? totalEnqueueTime / requestCount : 0L), Long.valueOf(totalDataSize), Long.valueOf(totalEnqueueTime), Long.valueOf(totalSocketTime),
                    Integer.valueOf(requestCount));
        }
        // The cast requires every task passed in to be an HttpRequest; any other subtype throws
        // ClassCastException.
        HttpRequest httprequest = (HttpRequest)httptask;
        RequestCallable requestcallable = new RequestCallable(this, httprequest);
        HttpFuture httpfuture = new HttpFuture(this, requestcallable, requestcallable);
        executor.execute(httpfuture);
        AppMethodBeat.o(38162);
        return httpfuture;
    }

    private HttpManager(Context context1)
    {
        AppMethodBeat.i(38159);
        totalDataSize = 0L;
        totalEnqueueTime = 0L;
        totalSocketTime = 0L;
        requestCount = 0;
        context = context1;
        config = RequestConfig.create("android");
        // Ten core threads, at most eleven, and a queue of twenty; once the queue is full and all
        // eleven are busy, CallerRunsPolicy runs the future on the thread calling execute, which
        // then blocks until that request finishes.
        executor = new ThreadPoolExecutor(10, 11, 3L, TimeUnit.SECONDS, new ArrayBlockingQueue(20), threadFactory, new java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy());
        try
        {
            // Lets idle core threads also exit after three seconds; an exception here is ignored
            // so construction still completes.
            executor.allowCoreThreadTimeOut(true);
        }
        catch (Exception exception)
        {
        }
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        AppMethodBeat.o(38159);
    }

    private static final synchronized HttpManager createInstance(Context context1)
    {
        AppMethodBeat.i(38161);
        if (instance != null)
        {
            HttpManager httpmanager = instance;
            AppMethodBeat.o(38161);
            return httpmanager;
        } else
        {
            HttpManager httpmanager1 = instance = new HttpManager(context1);
            AppMethodBeat.o(38161);
            return httpmanager1;
        }
    }

    /**
     * The fast path reads the volatile field without locking; the synchronized createInstance
     * checks again so only one instance is built, and later calls ignore their context.
     */
    public static final HttpManager getInstance(Context context1)
    {
        AppMethodBeat.i(38160);
        if (instance != null)
        {
            HttpManager httpmanager = instance;
            AppMethodBeat.o(38160);
            return httpmanager;
        } else
        {
            HttpManager httpmanager1 = createInstance(context1);
            AppMethodBeat.o(38160);
            return httpmanager1;
        }
    }

    private static volatile HttpManager instance;
    private static final ThreadFactory threadFactory;
    Context context;
    RequestConfig config;
    long totalDataSize;
    long totalEnqueueTime;
    long totalSocketTime;
    int requestCount;
    private ThreadPoolExecutor executor;

    static
    {
        AppMethodBeat.i(38163);
        instance = null;
        threadFactory = new HttpThreadFactory();
        AppMethodBeat.o(38163);
    }
}
