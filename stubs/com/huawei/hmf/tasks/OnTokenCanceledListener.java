// Stand-in for HMS Core's OnTokenCanceledListener: told when a cancellation token fires.
package com.huawei.hmf.tasks;

public interface OnTokenCanceledListener {
    void a();
}
