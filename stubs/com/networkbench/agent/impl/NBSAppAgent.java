// Stand-in for Tingyun's NBSAppAgent: takes the licence key and options, keeps the user data for crash reports, keeps the app context for the agent core (AppContextProvider), and logs the start.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.util.AppContextProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBSAppAgent {
    private static final String TAG = "NBSAppAgent";
    private static final Map<String, String> userCrashMessages = new LinkedHashMap<>();
    private static String userIdentifier;
    private static volatile boolean started;

    private final String licenseKey;
    private boolean locationServiceEnabled;
    private boolean crashReportEnabled = true;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public NBSAppAgent withCrashReportEnabled(boolean enabled) {
        this.crashReportEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        // Unlike the Tingyun agent, which starts collecting and sending data, this stub only marks
        // the start, keeps the application context and writes a log line.
        started = true;
        AppContextProvider.setContext(context.getApplicationContext());
        Log.i(TAG, "start key=" + licenseKey + " location=" + locationServiceEnabled + " crashReport=" + crashReportEnabled);
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setUserCrashMessage(String key, String value) {
        userCrashMessages.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
