/*
 * Wraps each HTTP request run by the manager's pool in a FutureTask whose completion hook inspects
 * the outcome. The same request callable is both the computation and the handle to its task, so
 * done() can reach the task's callback and cancelled flag. It reads the result, copies
 * cancellation between future and task, and sorts failures by cause: HttpException causes have
 * code and message read, cancellation marks the task, and any unchecked error is rethrown wrapped
 * in a RuntimeException.
 */
package com.alipay.deviceid.module.net;

import com.alipay.deviceid.module.rpc.mrpc.core.HttpException;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class HttpFuture extends FutureTask<HttpResponse>
{

    /**
     * The callable is what run() executes; requestcallable is kept apart only to reach the task,
     * and the manager passes the same object as both.
     */
    HttpFuture(HttpManager httpmanager, Callable callable, RequestCallable requestcallable)
    {
        super(callable);
        manager = httpmanager;
        requestCallable = requestcallable;
    }

    @Override
    protected final void done()
    {
        AppMethodBeat.i(38164);
        HttpTask httptask;
        httptask = requestCallable.getTask();

        // With no callback there is nothing to report, so only the base hook runs.
        if (httptask.getCallback() == null)
        {
            super.done();
            AppMethodBeat.o(38164);
            return;
        }

        try
        {
            get();
            // done() runs after completion, so get() returns at once here; a cancel seen on either
            // the future or the task is copied to the other.
            if (isCancelled() || httptask.cancelled)
            {
                httptask.cancelled = true;
                if (!isCancelled() || !isDone())
                {
                    cancel(false);
                }
            }
        }

        catch (InterruptedException interruptedexception)
        {
            new StringBuilder().append(interruptedexception);
        }

        catch (ExecutionException executionexception)
        {
            if (executionexception.getCause() == null || !(executionexception.getCause() instanceof HttpException))
            {
                new StringBuilder().append(executionexception);
                AppMethodBeat.o(38164);
                return;
            } else
            {
                HttpException httpexception = (HttpException)executionexception.getCause();
                httpexception.getCode();
                httpexception.getMsg();
                AppMethodBeat.o(38164);
                return;
            }
        }

        catch (CancellationException cancellationexception)
        {
            httptask.cancelled = true;
            AppMethodBeat.o(38164);
            return;
        }
        catch (Throwable throwable)
        {
            RuntimeException runtimeexception = new RuntimeException("An error occured while executing http request", throwable);
            AppMethodBeat.o(38164);
            throw runtimeexception;
        }

        AppMethodBeat.o(38164);
        return;
    }

    final HttpManager manager;
    final RequestCallable requestCallable;
}
