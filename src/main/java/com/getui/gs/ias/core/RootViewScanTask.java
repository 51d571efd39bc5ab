/*
 * Runnable that hands the activity window's root view, cast to ViewGroup, to
 * PageTracker.hookClickables on whatever thread runs it.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.matrix.trace.core.AppMethodBeat;

class RootViewScanTask implements Runnable {
    final PageTracker owner;
    final Activity activity;

    RootViewScanTask(PageTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        AppMethodBeat.i(46427);
        // The cast throws if the root view is not a ViewGroup.
        this.owner.hookClickables((ViewGroup) activity.getWindow().getDecorView().getRootView());
        AppMethodBeat.o(46427);
    }
}
