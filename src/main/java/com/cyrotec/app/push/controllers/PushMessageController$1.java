/*
 * Worker task that handles the messages from the latest poll and then ends that poll, starting the
 * queued poll if one is set.
 */
package com.cyrotec.app.push.controllers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.manager.YmtTask;

public class PushMessageController$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushMessageController controller;


    PushMessageController$1(PushMessageController pushMessageController, String s) {
        super(s);
        controller = pushMessageController;
    }

    @Override
    public void execute() {
        AppMethodBeat.i(70028);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70028);
            return;
        } else {
            // The flag is cleared only after every message is handled, so the poll counts as
            // running until dispatch finishes.
            controller.dealWithAllMsg();
            PushMessageController.pollingInProgress = false;
            // pollWithPushIds nulls pendingPoller before sending, so the queued poll runs once.
            if (PushMessageController.pendingPoller != null) {
                PushMessageController.pendingPoller.pollWithPushIds();
            }
            AppMethodBeat.o(70028);
            return;
        }
    }
}
