package com.getui.gs.ias.core;

import android.view.View;

/** Root-view delegate: rescans the clickables when the window content changes. */
class AccessibilityListener extends View.AccessibilityDelegate {
    final PageTracker owner;

    AccessibilityListener(PageTracker owner) {
        this.owner = owner;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        super.sendAccessibilityEvent(host, eventType);
        owner.scheduleScan();
    }
}
