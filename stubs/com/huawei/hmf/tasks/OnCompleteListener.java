// Stand-in for HMS Core's OnCompleteListener: receives a task once it completes in any way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
