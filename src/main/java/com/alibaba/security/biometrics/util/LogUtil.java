package com.alibaba.security.biometrics.util;

import android.util.Log;

/**
 * Logcat output of the face SDK under one tag. d and i are written only while ENABLE is set;
 * errors always are.
 */
public final class LogUtil {
    public static final String TAG = "FaceLivenessSDK";

    public static boolean ENABLE = false;

    private LogUtil() {
    }

    public static void d(String msg) {
        if (ENABLE) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (ENABLE) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
