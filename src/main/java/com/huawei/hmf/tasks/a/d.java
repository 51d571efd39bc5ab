/*
 * Pairs a complete listener with its executor and dispatches the listener through that executor
 * for every finished task handed in, so success, failure and cancel all reach it.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;

public final class d<TResult> implements ExecuteResult<TResult> {
    OnCompleteListener<TResult> b;
    Executor a;

    d(Executor executor, OnCompleteListener<TResult> listener) {
        this.b = listener;
        this.a = executor;
    }

    @Override
    public final void a(final Task<TResult> result) {
        AppMethodBeat.i(48247);
        this.a.execute(new Runnable() {
            @Override
            public final void run() {
                AppMethodBeat.i(48248);
                b.onComplete(result);
                AppMethodBeat.o(48248);
            }
        });
        AppMethodBeat.o(48247);
    }
}
