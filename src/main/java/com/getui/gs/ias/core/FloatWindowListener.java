package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.floatwindow.FloatListener;

/** The page tracker's listener on the highlight overlay: it logs when the marks show and go. */
class FloatWindowListener implements FloatListener {
    final PageTracker owner;

    FloatWindowListener(PageTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        Logger2.info("highlight overlay shown");
    }

    @Override
    public void onHide() {
        Logger2.info("highlight overlay hidden");
    }
}
