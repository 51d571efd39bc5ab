/*
 * Side-effect step in an RxJava chain that writes a pushed chat message's contents to the
 * database. It stores the message's chat_msgs list through ChatDatabaseController and then saves
 * any chat tips. It ignores the value passing through and reads everything from the enclosing
 * handler's message.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.SQLException;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.List;

import rx.functions.Action1;

public class PushManager$7$4 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$7 parent;

    PushManager$7$4(PushManager$7 parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object value) {
        AppMethodBeat.i(69944);
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1961, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69944);
        } else {
            ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$7$4", "rx");
            Log.i("push_flow_5", "new_msg");
            PluginManager.getInstance().getPluginPackage("com.cyrotec.app.mass.user");
            try {
                // An SQLException from storing the messages is logged and swallowed, so the chat
                // tips below are still saved.
                ChatDatabaseController.processNewMessages((List) this.parent.message.getMsg_args().chat_msgs);
            } catch (SQLException e) {
                // Messages that could not be stored are not acked, so the server sends them again.
                LocalLog.log(e);
            }
            // Tips are saved only when the list is non-null and non-empty; a null or empty list
            // skips the call entirely.
            if (this.parent.message.getMsg_args().chat_tips != null && this.parent.message.getMsg_args().chat_tips.size() != 0) {
                ChatDatabaseController.saveChatTips(this.parent.message.getMsg_args().chat_tips);
            }
            AppMethodBeat.o(69944);
        }
    }
}
