// Stand-in for HMS Core's SuccessContinuation: turns a task's value into the next task.
package com.huawei.hmf.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> a(TResult result) throws Exception;
}
