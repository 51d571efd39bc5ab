package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Binder;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PermissionChecker {
    /**
     * Checks whether the given context has the given permission for the
     * current process.
     *
     * @param context    The context to check.
     * @param permission The permission to check.
     * @return Whether the context has the given permission.
     */
    public static int checkPermission(Context context, String permission) {
        AppMethodBeat.i(36810);
        if (permission == null || context == null) {
            IllegalArgumentException e = new IllegalArgumentException("context or permission is null");
            AppMethodBeat.o(36810);
            throw e;
        }
        // Outside an incoming binder call these are this process's own pid and uid.
        int pid = Binder.getCallingPid();
        int uid = Binder.getCallingUid();
        int res = context.checkPermission(permission, pid, uid);

        AppMethodBeat.o(36810);
        return res;
    }
}
