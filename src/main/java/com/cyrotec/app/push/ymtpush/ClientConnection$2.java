/*
 * Receives a SocketClient's events for its ClientConnection. onStart sends the connection info
 * once the link is up, and onData sorts each incoming line into a heartbeat reply, a connect reply
 * or a push command. onError starts a reconnect, and onEnd cancels the pending timeout tasks. The
 * heartbeat and connect timeout tasks are read and cancelled here only while heartBeatLock or
 * connectLock is held.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.router.YMTIntent;

public class ClientConnection$2 implements onReceiveListener {
    public static ChangeQuickRedirect quickRedirect;
    final ClientConnection connection;

    ClientConnection$2(ClientConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(70244);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2220, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70244);
            return;
        }
        // The field is nulled before each attempt and may still be null here; in that case only
        // the address line is skipped.
        if (this.connection.socketClient != null) {
            ClientConnection.log(this.connection, "连接成功 @" + this.connection.socketClient.getLocalAddress() + ":" + this.connection.socketClient.getLocalPort());
        }
        ClientConnection.log(this.connection, "连接成功 @ 线程号：" + Thread.currentThread().getId());
        ClientConnection.log(this.connection, "连接成功 @ " + System.currentTimeMillis());
        ClientConnection.log(this.connection, "连接成功执行发送连接信息");
        // The server's "connect ok" reply to this is handled in onData, where it cancels
        // connectTimerTask.
        ClientConnection.sendConnectInfo(this.connection);
        AppMethodBeat.o(70244);
    }

    @Override
    public void onData(String str) {
        AppMethodBeat.i(70245);
        if (PatchProxy.proxy(new Object[]{str}, this, quickRedirect, false, 2221, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70245);
            return;
        }
        // This is an exact, case-sensitive match; a heartbeat reply cancels the pending heartbeat
        // timeout so that task does not run.
        if ("heart beat ok".equals(str)) {
            ClientConnection.log(this.connection, "heart beat ok");
            synchronized (this.connection.heartBeatLock) {
                if (this.connection.heartBeatTimerTask != null) {
                    this.connection.heartBeatTimerTask.cancel();
                }
            }
        } else if ("connect ok".equals(str)) {
            ClientConnection.log(this.connection, "connect ok");
            synchronized (this.connection.connectLock) {
                if (this.connection.connectTimerTask != null) {
                    this.connection.connectTimerTask.cancel();
                    // isConnecting is cleared only when there is a timeout task to cancel; if
                    // connectTimerTask is null, the flag is left as it is.
                    this.connection.isConnecting.getAndSet(false);
                }
            }
        } else {
            // Any other line, including null or an empty one, becomes the "command" extra of a
            // broadcast using the app's configured push action, and setPackage limits it to this
            // app's package.
            Intent yMTIntent = new YMTIntent(BaseYMTApp.getApp().getConfig().getPushAction());
            yMTIntent.putExtra("command", str);
            yMTIntent.setPackage(BaseYMTApp.getApp().getPackageName());
            this.connection.context.sendBroadcast(yMTIntent);
        }
        AppMethodBeat.o(70245);
    }

    @Override
    public void onError(Exception exc) {
        AppMethodBeat.i(70246);
        if (PatchProxy.proxy(new Object[]{exc}, this, quickRedirect, false, 2222, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70246);
            return;
        }
        ClientConnection.log(this.connection, "连接通道读写出现异常！ @ 线程号：" + Thread.currentThread().getId());
        ClientConnection.log(this.connection, "连接通道读写出现异常！Exception:" + exc.getMessage() + ">>发起重试，port:" + this.connection.localPort);
        ClientConnection.reconnect(this.connection);
        AppMethodBeat.o(70246);
    }

    @Override
    public void onEnd() {
        AppMethodBeat.i(70247);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2223, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70247);
            return;
        }
        // When the client's own close() ends the stream, both timeouts are cancelled without a
        // reconnect (a dropped link comes to onError). Each one is cancelled under the same lock
        // onData uses for it.
        synchronized (this.connection.heartBeatLock) {
            if (this.connection.heartBeatTimerTask != null) {
                this.connection.heartBeatTimerTask.cancel();
            }
        }
        synchronized (this.connection.connectLock) {
            if (this.connection.connectTimerTask != null) {
                this.connection.connectTimerTask.cancel();
            }
        }
        AppMethodBeat.o(70247);
    }
}
