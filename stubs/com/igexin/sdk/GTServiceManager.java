// Stand-in for Getui's GTServiceManager: notes the start of the keep-alive activity in the log.
package com.igexin.sdk;

import android.app.Activity;
import android.util.Log;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
        Log.i("GTServiceManager", "keep-alive activity created: " + activity.getClass().getName());
    }
}
