package cn.jiguang.log;

import cn.jiguang.util.TimeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Buffers JCore log lines and hands each full batch to LogFileWriter on its own thread. The store
 * is on while logFilePrefix is set (a path without suffix, e.g. files/jcore/log).
 */
final class LogStore {
    /** Lines per file. */
    static final int BATCH = 10;

    static volatile String logFilePrefix;

    static final ArrayList<String> buffer = new ArrayList<>();

    private static boolean writing;

    static void write(String type, String tag, String msg, Throwable th) {
        if (logFilePrefix == null) {
            return;
        }
        synchronized (buffer) {
            String line = TimeUtils.timestamp() + " " + type + " [" + tag + "] " + msg;
            if (th != null) {
                StringWriter sw = new StringWriter();
                th.printStackTrace(new PrintWriter(sw));
                line += "\n" + sw;
            }
            buffer.add(line);
            if (buffer.size() >= BATCH && !writing) {
                writing = true;
                new Thread(new LogFileWriter(new ArrayList<>(buffer)), "JCore-LogFileWriter").start();
            }
        }
    }

    /** Called by LogFileWriter once its batch is written and the buffer cleared. */
    static void notifyWriteDone() {
        synchronized (buffer) {
            writing = false;
        }
    }
}
