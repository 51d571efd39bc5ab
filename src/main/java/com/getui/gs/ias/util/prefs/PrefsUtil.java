package com.getui.gs.ias.util.prefs;

import android.content.Context;

import com.getui.gs.ias.data.prefs.PreferenceUtil;

/** Preference writer of the page tracker; hands on to PreferenceUtil's file. */
public class PrefsUtil {
    public static void putLongPref(Context context, String key, long value) {
        PreferenceUtil.putLong(context, key, value);
    }
}
