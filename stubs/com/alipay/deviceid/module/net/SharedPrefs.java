// Stand-in for Alipay device-id SDK's SharedPrefs: string values in a named SharedPreferences file.
package com.alipay.deviceid.module.net;

import android.content.Context;

public class SharedPrefs {

    public static String read(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
