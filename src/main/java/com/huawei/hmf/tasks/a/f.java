/*
 * Pairs a success listener with its executor and dispatches it, with the task's result, only when
 * the task succeeded and was not cancelled.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;

public final class f<TResult> implements ExecuteResult<TResult> {
    OnSuccessListener<TResult> a;
    private Executor b;

    f(Executor executor, OnSuccessListener<TResult> listener) {
        this.a = listener;
        this.b = executor;
    }

    @Override
    public final void a(final Task<TResult> result) {
        AppMethodBeat.i(48251);
        // A null result still counts as success, so the listener may receive null.
        if (result.b() && !result.c()) {
            this.b.execute(new Runnable() {
                @Override
                public final void run() {
                    AppMethodBeat.i(48252);
                    a.a(result.d());
                    AppMethodBeat.o(48252);
                }
            });
        }
        AppMethodBeat.o(48251);
    }
}
