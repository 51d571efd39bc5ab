/*
 * Timer task for a heartbeat reply that did not arrive in time. run logs the timeout with the
 * current local port and calls ClientConnection.reconnect. It catches Throwable rather than just
 * Exception, so even an Error from reconnect is logged and does not end the Timer's thread.
 */
package com.cyrotec.app.push.ymtpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.TimerTask;

public class ClientConnection$4 extends TimerTask {
    public static ChangeQuickRedirect quickRedirect;
    final ClientConnection connection;

    ClientConnection$4(ClientConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        AppMethodBeat.i(70249);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2225, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70249);
            return;
        }
        try {
            ClientConnection.log(this.connection, "heart beat time out>>发起重试，port:" + this.connection.localPort);
            ClientConnection.reconnect(this.connection);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70249);
    }
}
