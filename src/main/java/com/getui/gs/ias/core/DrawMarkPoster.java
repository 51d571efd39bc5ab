/*
 * Runnable that, on whatever thread runs it, posts a MarkViewDrawer to the UI thread of the
 * activity held in IasConfig.activityRef.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

import com.tencent.matrix.trace.core.AppMethodBeat;

class DrawMarkPoster implements Runnable {

    final PageTracker manager;

    DrawMarkPoster(PageTracker manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AppMethodBeat.i(46554);
        ((Activity) IasConfig.activityRef.get()).runOnUiThread(new MarkViewDrawer(this));
        AppMethodBeat.o(46554);
    }
}
