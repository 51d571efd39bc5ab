package com.cyrotec.app.push.ymtpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrotec.app.log.util.LogUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One push connection to host:port. Connects on a background task (ClientConnection$1), waits for
 * "connect ok" and "heart beat ok" with timeouts on a timer ($3, $4), and reconnects after a delay
 * that grows with the retry count.
 */
public class ClientConnection {
    static final String HEART_BEAT = "heart beat\n";
    static final long CONNECT_TIMEOUT = 15000;
    static final long HEART_BEAT_TIMEOUT = 15000;
    static final long RETRY_DELAY = 5000;
    static final int MAX_RETRY_STEPS = 6;

    final Context context;
    final String host;
    final int port;
    volatile SocketClient socketClient;
    volatile String localPort = "";
    final AtomicBoolean isConnecting = new AtomicBoolean(false);
    final AtomicInteger retryCount = new AtomicInteger(0);
    final AtomicReference<onReceiveListener> receiveListener = new AtomicReference<>();
    final Object heartBeatLock = new Object();
    TimerTask heartBeatTimerTask;
    final Object connectLock = new Object();
    TimerTask connectTimerTask;
    private final Object reconnectLock = new Object();
    private TimerTask reconnectTimerTask;
    private final Timer timer = new Timer("push-connection", true);
    private volatile boolean closed;

    public ClientConnection(Context context, String host, int port) {
        this.context = context;
        this.host = host;
        this.port = port;
        receiveListener.set(new ClientConnection$2(this));
        connect();
    }

    /** Starts a connect unless one is already running, in place of a pending reconnect; "connect ok" must come within the timeout. */
    private void connect() {
        if (closed || !isConnecting.compareAndSet(false, true)) {
            return;
        }
        synchronized (reconnectLock) {
            if (reconnectTimerTask != null) {
                reconnectTimerTask.cancel();
            }
        }
        synchronized (connectLock) {
            if (connectTimerTask != null) {
                connectTimerTask.cancel();
            }
            connectTimerTask = new ClientConnection$3(this);
            timer.schedule(connectTimerTask, CONNECT_TIMEOUT);
        }
        // AsyncTask has to be started on the main thread.
        new Handler(Looper.getMainLooper()).post(new ClientConnection$1(this));
    }

    public boolean isAvailable(String host, int port) {
        return !closed && TextUtils.equals(this.host, host) && this.port == port
                && (isConnecting.get() || (socketClient != null && socketClient.isConnected()));
    }

    public void reuse() {
        ensureConnected();
    }

    /** Sends a heartbeat on a live socket (a missing answer reconnects), else reconnects now. */
    public void ensureConnected() {
        if (closed || isConnecting.get()) {
            return;
        }
        SocketClient client = socketClient;
        if (client == null || !client.isConnected()) {
            log(this, "not connected, reconnect");
            retryCount.set(0);
            connect();
            return;
        }
        synchronized (heartBeatLock) {
            if (heartBeatTimerTask != null) {
                heartBeatTimerTask.cancel();
            }
            heartBeatTimerTask = new ClientConnection$4(this);
            timer.schedule(heartBeatTimerTask, HEART_BEAT_TIMEOUT);
        }
        client.write(HEART_BEAT);
    }

    /** Sends a line as given; callers end it with "\n" (e.g. the ack JSON of PushManager). */
    public void send(String message) {
        SocketClient client = socketClient;
        if (client != null && client.isConnected()) {
            client.write(message);
        } else {
            ensureConnected();
        }
    }

    public void close() {
        closed = true;
        timer.cancel();
        closeSocket(this);
    }

    private static void closeSocket(ClientConnection connection) {
        SocketClient client = connection.socketClient;
        connection.socketClient = null;
        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void log(ClientConnection connection, String message) {
        LogUtil.logDebug(YmtPushClientManger.logTag, message);
    }

    /** Drops the socket and its timeouts and connects again after RETRY_DELAY times the retry count. */
    static void reconnect(final ClientConnection connection) {
        if (connection.closed) {
            return;
        }
        synchronized (connection.connectLock) {
            if (connection.connectTimerTask != null) {
                connection.connectTimerTask.cancel();
            }
        }
        synchronized (connection.heartBeatLock) {
            if (connection.heartBeatTimerTask != null) {
                connection.heartBeatTimerTask.cancel();
            }
        }
        int retry = Math.min(connection.retryCount.incrementAndGet(), MAX_RETRY_STEPS);
        // The socket is dropped last, under the lock connect() cancels under: a connect that finds no
        // socket always finds the reconnect already scheduled, and cancels it.
        synchronized (connection.reconnectLock) {
            connection.isConnecting.set(false);
            if (connection.reconnectTimerTask != null) {
                connection.reconnectTimerTask.cancel();
            }
            connection.reconnectTimerTask = new TimerTask() {
                @Override
                public void run() {
                    connection.connect();
                }
            };
            try {
                connection.timer.schedule(connection.reconnectTimerTask, RETRY_DELAY * retry);
            } catch (IllegalStateException e) {
                // the timer is already cancelled by close()
            }
            closeSocket(connection);
        }
    }

    /** Sends the stored connect JSON (PushRegisterInfo); the server answers "connect ok". */
    static void sendConnectInfo(ClientConnection connection) {
        String connectInfo = YmtPushClientManger.getInstance().getConnectInfo();
        SocketClient client = connection.socketClient;
        if (!TextUtils.isEmpty(connectInfo) && client != null) {
            client.write(connectInfo);
        }
    }
}
