// Stand-in for HMS Core's ExecuteResult: a callback that a task hands itself to once it completes.
package com.huawei.hmf.tasks;

public interface ExecuteResult<TResult> {
    void a(Task<TResult> task);
}
