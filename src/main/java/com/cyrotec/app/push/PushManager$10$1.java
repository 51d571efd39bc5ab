/*
 * Main-thread subscriber that finishes one new-message sync started by PushManager$10. It receives
 * the conversations that the sync produced and clears the manager's syncing flag. It plays the
 * manager's sound when a socket-delivered batch touches the dialog open in a
 * NativeChatDetailActivity. It records an acknowledgment when notifications were requested, and
 * replays a request that arrived during the sync once, with notifications off.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Action1;

public class PushManager$10$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager$10 this$1;

    PushManager$10$1(PushManager$10 pushManager$10) {
        this.this$1 = pushManager$10;
    }

    @Override
    public void call(Object obj) {
        AppMethodBeat.i(69926);
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1948, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69926);
            return;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$10$1", "rx");
        ArrayList arrayList = (ArrayList) obj;
        // Cleared on every result, empty or not.
        this.this$1.this$0.syncing = false;
        // A null or empty list skips both the sound and the ack but still reaches the
        // pending-message check below.
        if (!(arrayList == null || arrayList.size() == 0)) {
            if ("socket".equals(this.this$1.val$channel)) {
                Iterator it = arrayList.iterator();
                boolean z = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (((YmtConversation) it.next()).getDialog_id().equals(this.this$1.this$0.currentDialogId)) {
                        z = true;
                        break;
                    }
                }
                // The sound plays only if all three hold: an activity is current, its simple class
                // name contains NativeChatDetailActivity, and a matching dialog was found.
                if (!(BaseYMTApp.getApp().getCurrentActivity() == null || !BaseYMTApp.getApp().getCurrentActivity().getClass().getSimpleName().contains("NativeChatDetailActivity") || !z)) {
                    this.this$1.this$0.soundPlayer.start();
                }
            }
            if (this.this$1.val$showNotification) {
                ChatMsgTracer.recordAck();
            }
        }
        // The flag is reset before the call, so each completed sync replays at most once. The
        // replay reuses the same channel and passes false for notifications.
        if (this.this$1.this$0.hasPendingMsg) {
            this.this$1.this$0.hasPendingMsg = false;
            this.this$1.this$0.sendNewMessageRequest(this.this$1.val$channel, false);
        }
        AppMethodBeat.o(69926);
    }
}
