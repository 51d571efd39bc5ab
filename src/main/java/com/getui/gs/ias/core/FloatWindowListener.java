package com.getui.gs.ias.core;

import com.getui.gs.ias.floatwindow.FloatListener;

/** The page tracker's listener on the highlight overlay. */
class FloatWindowListener implements FloatListener {
    final PageTracker owner;

    FloatWindowListener(PageTracker owner) {
        this.owner = owner;
    }
}
