/*
 * On each scroll change, posts a ScrollDelayTask 200 ms later on the main handler and reschedules
 * the highlight scan, replacing any pending one.
 */
package com.getui.gs.ias.core;

import android.view.ViewTreeObserver;

class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    final PageTracker owner;
    ScrollChangeListener(PageTracker owner) {
        this.owner = owner;
    }
    @Override
    public void onScrollChanged() {
        owner.mainHandler.postDelayed(new ScrollDelayTask(this), 200L);
        owner.scheduleScan();
    }
}
