/*
 * A single process-wide instance, created lazily under the class lock, wraps one
 * LocalBroadcastManager. register, unregister and sendIntent each pass straight to it, so a
 * receiver gets only intents sent through this manager. The instance sits in a static field that
 * is never cleared here, so each receiver must be unregistered by its owner.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts between the face screens and their processors, over LocalBroadcastManager.
 */
public class BroadcastManager {
    private static BroadcastManager instance;

    private final LocalBroadcastManager manager;

    private BroadcastManager(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context);
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the static instance
            // never holds an Activity; later calls ignore their context argument.
            instance = new BroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /** False when no registered receiver matched the intent. */
    public boolean sendIntent(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
