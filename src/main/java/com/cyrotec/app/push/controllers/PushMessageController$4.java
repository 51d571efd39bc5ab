/*
 * Main-thread step that turns a batch of notification-type messages into one notification. It
 * records each message as processed by id, picks the one with the greatest action_time, and passes
 * it with the batch size to createIntentNotification.
 */
package com.cyrotec.app.push.controllers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.push.manager.PushMessageTracer;

import java.util.Iterator;
import java.util.List;

public class PushMessageController$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushMessageController controller;
    final List messages;

    /**
     * The list is the intentMsgList from insertMessages; dealWithAllMsg later assigns a new list
     * rather than clearing this one.
     */
    PushMessageController$4(PushMessageController pushMessageController, List list) {
        super();
        controller = pushMessageController;
        messages = list;
    }

    @Override
    public void run() {
        AppMethodBeat.i(70032);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2031, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70032);
            return;
        }
        // An empty batch builds no notification.
        if (messages != null && messages.size() > 0) {
            // Seconds since the epoch as an int. It serves as the notification id only for batches
            // larger than one, because a single message uses its own id.
            int i = (int)(System.currentTimeMillis() / 1000L);
            // Starts from the first message, so a later message wins only when its action_time
            // exceeds the current pick's.
            InsertMsgEntity msgEntity = null;
            InsertMsgEntity msgEntity1;
            for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
                msgEntity1 = (InsertMsgEntity)iterator.next();
                // Ids that reach here already parsed as int in dealWithAllMsg, so this parse does
                // not throw for them.
                PushMessageTracer.recordProcessed(Integer.parseInt(msgEntity1.getMessage_id()));
                if (msgEntity == null || msgEntity1.getAction_time() > msgEntity.getAction_time()) {
                    msgEntity = msgEntity1;
                }
            }
            Log.i("push", (new StringBuilder()).append("createIntentNotification ,lastIntentMsg is:").append(msgEntity.getMessage_id()).toString());
            controller.createIntentNotification(i, msgEntity, messages.size());
        }
        AppMethodBeat.o(70032);
    }
}
