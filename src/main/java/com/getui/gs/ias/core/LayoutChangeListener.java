/*
 * Each global layout pass of the watched view tree posts a LayoutDelayTask to the tracker's main
 * handler, to run 200 ms later.
 */
package com.getui.gs.ias.core;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PageTracker owner;
    LayoutChangeListener(PageTracker owner) {
        this.owner = owner;
    }
    @Override
    public void onGlobalLayout() {
        owner.mainHandler.postDelayed(new LayoutDelayTask(this), 200L);
    }
}
