// Stand-in for HMS Core's Continuation: turns a completed task into the next result.
package com.huawei.hmf.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult a(Task<TResult> task) throws Exception;
}
