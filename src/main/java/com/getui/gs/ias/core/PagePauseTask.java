/*
 * Runnable for a page pause: it saves the activity's page info only while
 * IasConfig.pageEventEnable is set, then records the pause time on the shared PageTracker.
 */
package com.getui.gs.ias.core;

import android.app.Activity;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

class PagePauseTask implements Runnable {

    final Activity activity;
    final PageTracker manager;

    PagePauseTask(PageTracker manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        AppMethodBeat.i(46556);
        // If savePageInfo throws, recordPauseTime is skipped; any Throwable is logged instead of
        // reaching the thread that runs this task.
        try {
            // 自动事件监测开关
            if (IasConfig.pageEventEnable) {
                manager.savePageInfo(activity);
            }
            manager.recordPauseTime();
        } catch (Throwable t) {
            Logger2.logException(t);
        }
        AppMethodBeat.o(46556);
    }
}
