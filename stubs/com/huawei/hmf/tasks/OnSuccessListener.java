// Stand-in for HMS Core's OnSuccessListener: receives the value of a successful task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void a(TResult result);
}
