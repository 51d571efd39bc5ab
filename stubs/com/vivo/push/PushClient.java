// Stand-in for vivo push's PushClient: on vivo ROMs it turns push on, hands back a regId (also to the app's OpenClientPushMessageReceiver) and binds an alias.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
    }

    public boolean isSupport() {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("vivo") || brand.contains("iqoo");
    }

    public void checkManifest() throws VivoPushException {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (meta == null || !meta.containsKey("com.vivo.push.api_key") || !meta.containsKey("com.vivo.push.app_id")) {
                throw new VivoPushException("com.vivo.push.api_key or com.vivo.push.app_id is missing");
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.getMessage());
        }
    }

    /**
     * The reg id is made here, on the device, as a random UUID without dashes, so getRegId is set
     * before turnOnPush; vivo push instead has its server issue it after push is turned on.
     */
    public void initialize() {
        if (!prefs().contains("reg_id")) {
            prefs().edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * The listener runs on the caller's thread before returning, with state 1 if initialize has
     * not run, while vivo push reports asynchronously.
     */
    public void turnOnPush(IPushActionListener listener) {
        prefs().edit().putBoolean("push_on", true).apply();
        if (getRegId() != null) {
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                    .setPackage(context.getPackageName()).putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, getRegId()));
        }
        if (listener != null) {
            listener.onStateChanged(prefs().contains("reg_id") ? 0 : 1);
        }
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        prefs().edit().putString("alias", alias).apply();
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
