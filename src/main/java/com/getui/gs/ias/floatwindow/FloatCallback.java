package com.getui.gs.ias.floatwindow;

/** Told when the marking float window closes. */
public interface FloatCallback {
    void onClose();
}
