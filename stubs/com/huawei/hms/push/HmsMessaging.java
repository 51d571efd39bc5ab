// Stand-in for HMS's HmsMessaging: turnOnPush() records the switch and returns a completed task.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.a.g;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        // Only a local flag is stored and the task is complete on return, whereas HMS turns on
        // notification display through HMS Core.
        context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE).edit().putBoolean("push_on", true).apply();
        g<Void> task = new g<>();
        task.a((Void) null);
        return task;
    }
}
