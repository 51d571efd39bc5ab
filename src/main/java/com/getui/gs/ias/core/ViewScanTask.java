package com.getui.gs.ias.core;

import android.view.View;
import android.view.ViewGroup;

/** Off the UI thread: looks for web views under the activity's root view. */
class ViewScanTask implements Runnable {
    final RootViewThreadTask owner;
    final View rootView;

    ViewScanTask(RootViewThreadTask owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        if (rootView instanceof ViewGroup) {
            owner.resolver.findWebViews(owner.activity, (ViewGroup) rootView);
        }
    }
}
