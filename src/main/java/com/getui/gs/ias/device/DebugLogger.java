/*
 * Writes a debug message to Logcat under the mutable TAG, wrapped in dashes, only while GsConfig
 * reports debug enabled.
 */
package com.getui.gs.ias.device;

import android.util.Log;

import com.getui.gs.ias.core.GsConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DebugLogger {

    public static String TAG = "GSSDK";

    public static void debugLog(String msg) {
        AppMethodBeat.i(46575);
        if (GsConfig.isDebugEnable()) {
            Log.d(TAG, "--- " + msg + " ---");
        }
        AppMethodBeat.o(46575);
    }
}
