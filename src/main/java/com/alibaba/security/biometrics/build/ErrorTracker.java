/*
 * One shared instance sends events and throwables to LogUtil. report logs at info level, so it is
 * dropped while LogUtil.ENABLE is false. record logs at error level, so it is always written.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.util.LogUtil;

/**
 * Records the SDK's events and caught errors to the log.
 */
public class ErrorTracker {
    private static final ErrorTracker INSTANCE = new ErrorTracker();

    public static ErrorTracker getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, Bundle data) {
        LogUtil.i("event " + eventId + ": " + data);
    }

    public void record(Throwable t) {
        LogUtil.e("error: " + android.util.Log.getStackTraceString(t));
    }
}
