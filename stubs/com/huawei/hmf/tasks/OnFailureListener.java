// Stand-in for HMS Core's OnFailureListener: receives the exception of a failed task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void a(Exception exception);
}
