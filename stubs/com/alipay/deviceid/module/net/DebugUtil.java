// Stand-in for Alipay device-id SDK's DebugUtil: whether the app is built debuggable.
package com.alipay.deviceid.module.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
