// Stand-in for Alipay device-id SDK's Logger2: logs a caught error to logcat.
package com.alipay.deviceid.module.net;

import android.util.Log;

public class Logger2 {
    public static void log(Throwable t) {
        Log.w("DeviceId", t);
    }
}
