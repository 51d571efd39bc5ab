package com.getui.gs.ias.core;

import com.getui.gs.ias.floatwindow.FloatCallback;

/** Closing the float window ends marking mode and clears the highlights. */
class FloatCloseListener implements FloatCallback {
    final PageTracker owner;

    FloatCloseListener(PageTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        IasConfig.loginInProgress = false;
        owner.floatWindowManager.clear();
    }
}
