/*
 * RxJava subscriber that applies a server-sent status change to stored messages away from the main
 * thread. dispatchMessages builds it with the ids, reason and timestamp parsed from an action 22
 * payload and subscribes it on the io scheduler.
 */
package com.cyrotec.app.push.controllers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.PushEventManagerHelper;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public class PushMessageController$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushMessageController controller;
    final long timestamp;
    final int status;
    final long ids[];


    /**
     * Holds the parsed values so that call can run later on another thread.
     */
    PushMessageController$3(PushMessageController pushMessageController, long al[], int i, long l) {
        super();
        controller = pushMessageController;
        ids = al;
        status = i;
        timestamp = l;
    }

    @Override
    public void call(Object obj) {
        AppMethodBeat.i(70031);
        ThreadMonitor.preRunAction("com/cyrotec/app/push/controllers/PushMessageController$3", "rx");
        // The emitted array is the same ids array passed to the constructor, and pushEvents works
        // from the captured fields.
        pushEvents((long[]) obj);
        AppMethodBeat.o(70031);
    }

    public void pushEvents(long al[]) {
        AppMethodBeat.i(70030);
        if (PatchProxy.proxy(new Object[]{
            al
        }, this, changeQuickRedirect, false, 2030, new Class[] {
            long[].class
        }, Void.TYPE).isSupported) {
            AppMethodBeat.o(70030);
            return;
        } else {
            ThreadMonitor.preRunAction("com/cyrotec/app/push/controllers/PushMessageController$3", "rx");
            PushEventManagerHelper.updateMessageStatus(ids, status, timestamp);
            AppMethodBeat.o(70030);
            return;
        }
    }
}
