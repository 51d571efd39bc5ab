/*
 * Pairs a failure listener with its executor and dispatches it, with the task's stored exception,
 * only when the task has finished but is neither successful nor cancelled.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;

public final class e<TResult> implements ExecuteResult<TResult> {

    OnFailureListener a;

    private Executor b;

    e(Executor executor, OnFailureListener listener) {
        this.a = listener;
        this.b = executor;
    }

    @Override
    public final void a(final Task<TResult> result) {
        AppMethodBeat.i(48249);
        // Success and cancel are dropped here; only the remaining outcome, failure, reaches the
        // listener.
        if (!result.b() && !result.c()) {
            this.b.execute(new Runnable() {
                @Override
                public final void run() {
                    AppMethodBeat.i(48250);
                    a.a(result.e());
                    AppMethodBeat.o(48250);
                }
            });
        }
        AppMethodBeat.o(48249);
    }
}
