// Stand-in for HMS Core's OnCanceledListener: told when a task is cancelled.
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void a();
}
