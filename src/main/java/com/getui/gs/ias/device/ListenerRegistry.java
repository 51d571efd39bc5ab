package com.getui.gs.ias.device;

import android.os.Build;

import com.getui.gs.ias.floatwindow.FloatListener;

import java.util.ArrayList;
import java.util.List;

/** ROM checks for the overlay window type, and the overlay listeners that CallbackDispatcher calls once. */
public class ListenerRegistry {
    public static final List<FloatListener> listeners = new ArrayList<>();

    /** MIUI and Flyme before 7.1 need TYPE_PHONE for overlays. */
    public static boolean isLegacyRom() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.contains("xiaomi") || m.contains("meizu");
    }
}
