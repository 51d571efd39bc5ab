// Stand-in for HeyTap mcssdk's PushManager: c() tells an OPPO-family ROM, a(...) registers and hands back a register id.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager a() {
        return INSTANCE;
    }

    /** Whether the device's ROM carries HeyTap push (OPPO, realme, OnePlus). */
    public static boolean c(Context context) {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("oppo") || brand.contains("realme") || brand.contains("oneplus");
    }

    /** Registers with the app key and secret and reports the register id to the callback. */
    public void a(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        SharedPreferences sp = context.getSharedPreferences("heytap_standin", Context.MODE_PRIVATE);
        String id = sp.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("register_id", id).apply();
        }
        if (callback != null) {
            callback.onRegister(0, id);
        }
    }
}
