package com.cyrotec.app.push.ymtpush;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One TCP connection of the socket push channel. Lines are read on a reader thread and handed to
 * the onReceiveListener; lines are written one per message on a writer thread with its own Looper.
 */
public class SocketClient {
    private final Socket socket;
    private final writLineThread writeThread;
    private volatile boolean closed;

    /** Opens the TCP socket at once; throws when the server cannot be reached. */
    public SocketClient(String host, int port) throws IOException {
        socket = new Socket(host, port);
        writeThread = new writLineThread(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8")));
        writeThread.start();
    }

    /** Starts the line reader, which reports onStart, then onData per line, then onEnd after close() or else onError. */
    public void setOnReceiveListener(final onReceiveListener listener) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        new Thread("push-socket-reader") {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (listener != null) {
                            listener.onData(line);
                        }
                    }
                    throw new EOFException("the connection was closed");
                } catch (IOException e) {
                    LocalLog.log(e);
                    // A read that ends or fails because close() was called is the normal end; otherwise
                    // the link was dropped, which is an error.
                    if (listener != null) {
                        if (closed) {
                            listener.onEnd();
                        } else {
                            listener.onError(e);
                        }
                    }
                }
            }
        }.start();
    }

    /** Queues one line, which the caller ends with "\n"; the writer thread writes and flushes it. */
    public void write(String line) {
        Handler handler = writeThread.getHandler();
        if (handler != null) {
            handler.obtainMessage(1, line).sendToTarget();
        }
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public boolean isConnected() {
        return !closed && socket.isConnected() && !socket.isClosed();
    }

    public void close() throws IOException {
        closed = true;
        Handler handler = writeThread.getHandler();
        if (handler != null) {
            handler.obtainMessage(2).sendToTarget();
        }
        socket.close();
    }

    /** Writer thread: its Looper runs SocketClient$writLineThread$1, which writes or closes. */
    public static class writLineThread extends Thread {
        final BufferedWriter writer;
        final boolean[] hasError = new boolean[1];
        final String[] errorMessage = new String[1];
        private Handler handler;

        writLineThread(BufferedWriter writer) {
            super("push-socket-writer");
            this.writer = writer;
        }

        synchronized Handler getHandler() {
            while (handler == null && isAlive()) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (this) {
                handler = new SocketClient$writLineThread$1(this, hasError, errorMessage);
                notifyAll();
            }
            Looper.loop();
        }
    }
}
