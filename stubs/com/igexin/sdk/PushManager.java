// Stand-in for Getui's PushManager: starts the app's intent service with the client id kept in SharedPreferences; silent hours are kept.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private int silentBegin;
    private int silentHours;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        if (!sp.contains("client_id")) {
            // The client id is a random local value, where the Getui SDK gets it from its server.
            sp.edit().putString("client_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, sp.getString("client_id", null)));
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        silentBegin = beginHour;
        silentHours = duration;
        return beginHour >= 0 && beginHour < 24 && duration >= 0 && duration <= 23;
    }
}
