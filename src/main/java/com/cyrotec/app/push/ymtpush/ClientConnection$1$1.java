/*
 * Runs one connection attempt as an AsyncTask for the ClientConnection reached through the
 * enclosing runnable. onPreExecute closes and drops any existing socket, doInBackground opens a
 * new SocketClient to the connection's host and port, and onPostExecute attaches the connection's
 * receive listener, clears the connecting flag and resets the retry count. If opening the socket
 * fails, connect clears the connecting flag, calls ClientConnection.reconnect and returns null.
 * Each method brackets its body with AppMethodBeat.i/o on every return path, and the patchable
 * methods first offer the call to PatchProxy, returning early when it reports the call as
 * supported.
 */
package com.cyrotec.app.push.ymtpush;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.io.IOException;

public class ClientConnection$1$1 extends AsyncTask {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Enclosing runnable; its connection field is the shared ClientConnection whose socketClient,
     * flags and counters this task reads and writes.
     */
    final ClientConnection$1 connectRunnable;

    ClientConnection$1$1(ClientConnection$1 runnable) {
        this.connectRunnable = runnable;
    }

    @Override
    public Object doInBackground(Object[] params) {
        AppMethodBeat.i(77819);
        ThreadMonitor.preRunAction("com/cyrotec/app/push/ymtpush/ClientConnection$1$1", "AsyncTask");
        // Runs on the AsyncTask worker thread; a null result from connect means the open failed
        // and a reconnect has already been started.
        SocketClient client = connect((Void[]) params);
        AppMethodBeat.o(77819);
        return client;
    }

    @Override
    public void onPostExecute(Object result) {
        AppMethodBeat.i(77818);
        // Runs on the main thread after doInBackground; onConnectResult handles the null case
        // itself.
        onConnectResult((SocketClient) result);
        AppMethodBeat.o(77818);
    }

    @Override
    public void onPreExecute() {
        AppMethodBeat.i(77815);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2217, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(77815);
            return;
        }
        super.onPreExecute();
        ClientConnection.log(this.connectRunnable.connection, "AsyncTask：onPreExecute");
        try {
            // The previous client is closed before a new one is opened; an IOException from close
            // is only logged.
            if (this.connectRunnable.connection.socketClient != null) {
                this.connectRunnable.connection.socketClient.close();
            }
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        // Nulled even when close threw, so a new attempt never starts with the old client still in
        // the field.
        this.connectRunnable.connection.socketClient = null;
        ClientConnection.log(this.connectRunnable.connection, "开始连接 @ " + System.currentTimeMillis());
        AppMethodBeat.o(77815);
    }

    public SocketClient connect(Void... voidArr) {
        AppMethodBeat.i(77816);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voidArr}, this, quickRedirect, false, 2218, new Class[]{Void[].class}, SocketClient.class);
        if (proxyResult.isSupported) {
            SocketClient patched = (SocketClient) proxyResult.result;
            AppMethodBeat.o(77816);
            return patched;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/ymtpush/ClientConnection$1$1", "AsyncTask");
        try {
            // The socket is opened in the constructor; the field is assigned before the value is
            // returned, so listener callbacks such as onStart can already read it.
            this.connectRunnable.connection.socketClient = new SocketClient(this.connectRunnable.connection.host, this.connectRunnable.connection.port);
        } catch (Exception e) {
            LocalLog.log(e);
            // The flag is cleared before reconnect is called, and returning null makes
            // onConnectResult skip all setup.
            this.connectRunnable.connection.isConnecting.getAndSet(false);
            ClientConnection.log(this.connectRunnable.connection, "服务器连接失败！Exception:" + e.getMessage() + ">>发起重试，port:" + this.connectRunnable.connection.localPort);
            ClientConnection.reconnect(this.connectRunnable.connection);
            e.printStackTrace();
            AppMethodBeat.o(77816);
            return null;
        }
        SocketClient client = this.connectRunnable.connection.socketClient;
        AppMethodBeat.o(77816);
        return client;
    }

    public void onConnectResult(SocketClient client) {
        AppMethodBeat.i(77817);
        if (PatchProxy.proxy(new Object[]{client}, this, quickRedirect, false, 2219, new Class[]{SocketClient.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(77817);
            return;
        }
        super.onPostExecute(client);
        // A null client means connect already logged the failure and started a retry, so nothing
        // is set or reset here.
        if (client != null) {
            try {
                // The listener is fetched with get() and cast to onReceiveListener, then installed
                // on the new client.
                client.setOnReceiveListener((onReceiveListener) this.connectRunnable.connection.receiveListener.get());
                // The local port is kept as a string for retry log lines, for example port 53412
                // becomes "53412".
                this.connectRunnable.connection.localPort = client.getLocalPort() + "";
                ClientConnection.log(this.connectRunnable.connection, "连接成功 @" + client.getLocalAddress() + ":" + client.getLocalPort());
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                this.connectRunnable.connection.isConnecting.getAndSet(false);
                ClientConnection.log(this.connectRunnable.connection, "服务器连接失败！Exception:" + e.getMessage() + ">>发起重试，port:" + this.connectRunnable.connection.localPort);
                ClientConnection.reconnect(this.connectRunnable.connection);
                e.printStackTrace();
            }
            // Both the success path and the IOException path reach this point, so in either case
            // the connecting flag is cleared and the retry counter is set back to 0.
            this.connectRunnable.connection.isConnecting.getAndSet(false);
            this.connectRunnable.connection.retryCount.getAndSet(0);
        }
        AppMethodBeat.o(77817);
    }
}
