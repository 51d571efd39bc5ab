/*
 * Starts one connection attempt for the given ClientConnection. run logs the target host, port and
 * current thread id, then creates and executes a fresh ClientConnection$1$1, which does the socket
 * work off this thread. A new task is built on each run because an AsyncTask instance can execute
 * only once.
 */
package com.cyrotec.app.push.ymtpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ClientConnection$1 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final ClientConnection connection;

    ClientConnection$1(ClientConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        AppMethodBeat.i(77814);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2216, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(77814);
            return;
        }
        ClientConnection.log(this.connection, "开始连接 @ 目标地址：" + this.connection.host + ":" + this.connection.port);
        ClientConnection.log(this.connection, "开始连接 @ 线程号：" + Thread.currentThread().getId());
        new ClientConnection$1$1(this).execute(new Void[0]);
        ClientConnection.log(this.connection, "after AsyncTask：");
        AppMethodBeat.o(77814);
    }
}
