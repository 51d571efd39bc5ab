/*
 * Runs on the UI thread and passes the current activity's root decor view to
 * PageTracker.refreshHighlights so the highlight marks are redrawn.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

class MarkViewDrawer implements Runnable {
    final DrawMarkPoster poster;

    MarkViewDrawer(DrawMarkPoster poster) {
        this.poster = poster;
    }


    @Override
    public void run() {
        AppMethodBeat.i(46555);
        try {
            Logger2.logDebug(" ----   drawMarkView");
            // A null activity reference or a root view that is not a ViewGroup throws here; the
            // exception is logged and not rethrown onto the UI thread.
            poster.manager.refreshHighlights((ViewGroup) ((Activity) poster.manager.activityRef.get()).getWindow().getDecorView().getRootView());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        AppMethodBeat.o(46555);
    }
}
