/*
 * Pairs a cancel listener with the executor it runs on; when a finished task is handed in, the
 * listener is dispatched through that executor only if the task was cancelled, and nothing happens
 * for success or failure.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.Task;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;

public final class b<TResult> implements ExecuteResult<TResult> {

    OnCanceledListener a;

    private Executor b;

    b(Executor executor, OnCanceledListener listener) {
        this.a = listener;
        this.b = executor;
    }

    @Override
    public final void a(Task<TResult> result) {
        AppMethodBeat.i(48241);
        if (result.c()) {
            this.b.execute(new Runnable() {
                @Override
                public final void run() {
                    AppMethodBeat.i(48242);
                    a.a();
                    AppMethodBeat.o(48242);
                }
            });
        }
        AppMethodBeat.o(48241);
    }
}
