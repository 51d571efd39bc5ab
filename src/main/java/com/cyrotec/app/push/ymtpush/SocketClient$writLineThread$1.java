/*
 * Handler on a write thread's looper that serializes output to writeThread.writer. Message 1
 * writes and flushes the String in msg.obj, and message 2 closes the writer and quits the looper.
 * Results reach the code that created this handler through shared one-element arrays: a failed
 * write sets hasError[0] and errorMessage[0] and quits the looper, while a close leaves
 * hasError[0] false. Both cases quit the looper, so messages still queued after either one are
 * discarded.
 */
package com.cyrotec.app.push.ymtpush;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

public class SocketClient$writLineThread$1 extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    final SocketClient.writLineThread writeThread;
    /**
     * The one-element arrays act as mutable slots shared with the enclosing code, which reads them
     * after the looper stops.
     */
    final boolean[] hasError;
    final String[] errorMessage;

    SocketClient$writLineThread$1(SocketClient.writLineThread writeThread, boolean[] hasError, String[] errorMessage) {
        this.writeThread = writeThread;
        this.hasError = hasError;
        this.errorMessage = errorMessage;
    }

    @Override
    public void handleMessage(Message msg) {
        AppMethodBeat.i(70265);
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2236, new Class[]{Message.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70265);
            return;
        }
        super.handleMessage(msg);
        // 1: write the line in msg.obj; 2: close the writer and stop this looper
        switch (msg.what) {
            case 1:
                try {
                    // msg.obj must be a String; it is written exactly as given, with no line
                    // terminator added here.
                    this.writeThread.writer.write((String) msg.obj);
                    this.writeThread.writer.flush();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    this.hasError[0] = true;
                    this.errorMessage[0] = e.getMessage();
                    Looper.myLooper().quit();
                }
                break;
            case 2:
                try {
                    this.writeThread.writer.close();
                } catch (IOException e2) {
                    LocalLog.log(e2);
                    e2.printStackTrace();
                }
                // Cleared even if close failed, so a deliberate stop is never reported as an
                // error.
                this.hasError[0] = false;
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
        AppMethodBeat.o(70265);
    }
}
