/*
 * A cancellation token backed by an inner g<Void> task: a() reports whether that task has
 * completed in any way, and each token listener is registered as a success listener on it.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.CancellationToken;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.OnTokenCanceledListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class c extends CancellationToken {

    public g<Void> a;

    public c() {
        AppMethodBeat.i(48243);
        this.a = new g<Void>();
        AppMethodBeat.o(48243);
    }

    @Override
    public final boolean a() {
        AppMethodBeat.i(48244);
        boolean completed = this.a.a();
        AppMethodBeat.o(48244);
        return completed;
    }

    @Override
    public final CancellationToken a(final OnTokenCanceledListener onTokenCanceledListener) {
        AppMethodBeat.i(48245);
        // The wrapper fires only if the inner task ends with a value, not on failure or cancel; if
        // the task has already finished, it is dispatched straight away.
        this.a.a(new OnSuccessListener() {
            @Override
            public final void a(Object value) {
                AppMethodBeat.i(48246);
                onTokenCanceledListener.a();
                AppMethodBeat.o(48246);
            }
        });
        AppMethodBeat.o(48245);
        return this;
    }
}
