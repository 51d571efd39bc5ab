// Stand-in for HMS Core's CancellationToken: the outside API that com.huawei.hmf.tasks.a.c implements.
package com.huawei.hmf.tasks;

public abstract class CancellationToken {
    /** Whether cancellation has been requested. */
    public abstract boolean a();

    /** Registers a listener told on cancellation. */
    public abstract CancellationToken a(OnTokenCanceledListener listener);
}
