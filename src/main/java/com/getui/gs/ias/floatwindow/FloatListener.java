package com.getui.gs.ias.floatwindow;

/** Listener of the highlight overlay. */
public interface FloatListener {
    void onShow();

    void onHide();
}
