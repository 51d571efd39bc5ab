/*
 * Posted to the UI thread by ActivityPageResolver.resetPage, it reads the activity's root view
 * there and hands it to a ViewScanTask on a new, named background thread.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.view.View;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

class RootViewThreadTask implements Runnable {
    final ActivityPageResolver resolver;
    final Activity activity;

    RootViewThreadTask(ActivityPageResolver resolver, Activity activity) {
        this.resolver = resolver;
        this.activity = activity;
    }

    @Override
    public void run() {
        AppMethodBeat.i(46442);
        try {
            View rootView = activity.getWindow().getDecorView().getRootView();
            Thread thread = new Thread(new ViewScanTask(this, rootView), "com/getui/gs/ias/core/as");
            // notifyNewThread is called just before start; an error before start is logged and
            // leaves no thread running.
            ThreadMonitor.notifyNewThread();
            thread.start();
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46442);
    }
}
