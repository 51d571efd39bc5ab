// Stand-in for Bugly's CrashReport: installs an uncaught-exception handler that asks the app's callback for extra data, logs the crash with the user data, then hands on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final CrashHandleCallback callback = strategy.callback;
        // Unlike Bugly, which uploads crash reports, this handler only writes the crash to
        // android.util.Log and then passes it on. isDebug and the strategy's uploadProcess and
        // native-crash switches are kept but never read, and the callback always gets crashType 0.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Map<String, String> extra = callback == null ? null
                    : callback.onCrashHandleStart(0, e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e));
            Log.e(TAG, "crash app=" + appId + " channel=" + strategy.appChannel + " version=" + strategy.appVersion + " user=" + userId + " data=" + userData + " extra=" + extra, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private boolean uploadProcess = true;
        private boolean enableNativeCrashMonitor;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setEnableNativeCrashMonitor(boolean enable) {
            this.enableNativeCrashMonitor = enable;
            return this;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
