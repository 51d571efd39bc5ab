package com.getui.gs.ias.device;

import android.os.Build;

/** ROM checks for the overlay window type. */
public class ListenerRegistry {
    /** MIUI and Flyme before 7.1 need TYPE_PHONE for overlays. */
    public static boolean isLegacyRom() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.contains("xiaomi") || m.contains("meizu");
    }
}
