// Stand-in for HMS Core's TaskExecutors: the default listener executor posts to the main thread.
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private TaskExecutors() {
    }

    /** The executor listeners run on when none is given: the main thread. */
    public static Executor b() {
        return com.huawei.hmf.tasks.a.a.b();
    }
}
