/*
 * Timer task for a connect reply that did not arrive in time. run logs a connect_ok timeout with
 * the current local port and calls ClientConnection.reconnect. Any Exception is logged and
 * swallowed, because an exception escaping a TimerTask would end its Timer's thread and every task
 * scheduled on it.
 */
package com.cyrotec.app.push.ymtpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.TimerTask;

public class ClientConnection$3 extends TimerTask {
    public static ChangeQuickRedirect quickRedirect;
    final ClientConnection connection;

    ClientConnection$3(ClientConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        AppMethodBeat.i(70248);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2224, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70248);
            return;
        }
        try {
            ClientConnection.log(this.connection, "connect_ok time out>>发起重试，port:" + this.connection.localPort);
            ClientConnection.reconnect(this.connection);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70248);
    }
}
