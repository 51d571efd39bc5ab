/*
 * Reads int settings from the app's default SharedPreferences. buildKey turns each key into the
 * hex of "FaceLivenessSDK" followed by the hex of the caller's key.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PrefsHelper {
    /**
     * Public and mutable: changing this value changes every key that getIntPref looks up.
     */
    public static String keyPrefix = "FaceLivenessSDK";

    public static String buildKey(String key) {
        AppMethodBeat.i(36811);
        if (key == null) {
            AppMethodBeat.o(36811);
            return HexUtil.EMPTY;
        }
        try {
            // Both strings are encoded with the platform default charset, so key "a" becomes the
            // prefix's hex followed by "61". If encoding throws, the catch falls back to plain
            // concatenation.
            String keyResult = HexUtil.toHex(keyPrefix.getBytes()) + HexUtil.toHex(key.getBytes());
            AppMethodBeat.o(36811);
            return keyResult;
        } catch (Throwable t) {
            t.printStackTrace();
            String keyResult = keyPrefix + key;
            AppMethodBeat.o(36811);
            return keyResult;
        }
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        AppMethodBeat.i(36812);
        int ret = PreferenceManager.getDefaultSharedPreferences(context).getInt(buildKey(key), defaultValue);
        AppMethodBeat.o(36812);
        return ret;
    }

}
