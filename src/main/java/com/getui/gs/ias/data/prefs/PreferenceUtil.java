/*
 * Thin static wrapper over one private SharedPreferences file. It offers string and long reads and
 * writes only.
 */
package com.getui.gs.ias.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The IAS core's SharedPreferences file. */
public class PreferenceUtil {
    static final String NAME = "gs_ias_prefs";

    /**
     * Looks the file up again on every call, so callers need a Context each time.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() queues the write to disk in the background. The new value can be read back at
        // once, but it is not yet on disk when this returns.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and an absent key look the same.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
