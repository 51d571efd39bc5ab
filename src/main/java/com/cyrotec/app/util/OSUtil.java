/*
 * Reads three vendor version properties once, when the lazily created singleton is built, and
 * answers each ROM check from the stored flag. A ROM counts as present when its property is
 * non-empty.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;

/**
 * Tells the vendor ROM from the system properties that each one sets.
 */
public class OSUtil {
    private static OSUtil instance;
    private final boolean miui;
    private final boolean colorOs;
    private final boolean funtouchOs;

    public static synchronized OSUtil getInstance() {
        if (instance == null) {
            instance = new OSUtil();
        }
        return instance;
    }

    private OSUtil() {
        // A missing property and a failed reflective read both count as absent, since
        // TextUtils.isEmpty treats null and "" alike.
        miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        colorOs = !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
        funtouchOs = !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
    }

    public boolean isMiui() {
        return miui;
    }

    public boolean isColorOs() {
        return colorOs;
    }

    public boolean isFuntouchOs() {
        return funtouchOs;
    }

    // android.os.SystemProperties is hidden from apps, hence the reflection.
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
