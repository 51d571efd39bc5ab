// Stand-in for Getui's PushManager: records the app's intent service and starts it; silent hours are kept.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private int silentBegin;
    private int silentHours;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        silentBegin = beginHour;
        silentHours = duration;
        return beginHour >= 0 && beginHour < 24 && duration >= 0 && duration <= 23;
    }
}
