/*
 * Buffers log lines in memory and has a background task append them to a per-app, per-day file
 * under /sdcard/libs, through a stream opened with an AES key. Callers add entries with addLog;
 * the task thread sleeps in process until computeWaitTime returns zero, then calls flushToFile.
 * The two lists share the buffering: pendingLogs takes new entries under the object lock, and
 * flushToFile moves them into flushingLogs so the file write runs without holding the lock. One
 * instance exists at a time, and it is registered with TaskManager when it is created.
 */
package com.igexin.push.log;

import android.os.Environment;
import android.text.TextUtils;

import com.igexin.base.util.crypto.LogCipher;
import com.igexin.base.util.task.TaskManager;
import com.igexin.base.util.thread.BaseTask;
import com.igexin.push.core.CoreConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.spec.SecretKeySpec;

public class LogWriter extends BaseTask {

    private static volatile LogWriter instance;
    private int flushIntervalMs = 60000;// 写入间隔

    private ArrayList<String> pendingLogs;
    private ArrayList<String> flushingLogs;
    private long lastFlushTime;

    private LogWriter() {
        super(-2147483637);
        pendingLogs = new ArrayList<>();
        flushingLogs = new ArrayList<>();
        lastFlushTime = System.currentTimeMillis();
    }

    /**
     * Double-checked locking on the volatile field, so the task is created and added to
     * TaskManager once; after onDispose clears the field, the next call creates and registers a
     * new one.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            synchronized (LogWriter.class) {
                if (instance == null) {
                    instance = new LogWriter();
                    TaskManager.getInstance().addTask(instance, true, true);
                }
            }
        }
        return instance;
    }

    public static void interruptInstance() {
        if (instance != null) {
            instance.interruptThread();
        }
    }

    public void interruptThread() {
        if (getThread() != null) {
            getThread().interrupt();
        }
    }

    @Override
    public void initTask() {
        super.initTask();
        this.looping = true;
    }

    @Override
    protected void onCancel() {

    }

    /**
     * With an interval of 60000 ms, 45000 ms since the last flush and 3 pending entries, this
     * returns 15000. Ten or more entries, or an overdue non-empty buffer, return 0. An empty
     * buffer returns Long.MAX_VALUE, so the thread waits until addLog notifies it.
     */
    private long computeWaitTime() {
        long current = System.currentTimeMillis();
        long dt = current - lastFlushTime;
        if (dt >= flushIntervalMs && pendingLogs.size() > 0) {
            return 0;
        }

        // N条马上写
        if (pendingLogs.size() >= 10) {
            return 0;
        }

        if (pendingLogs.size() <= 0) {
            return Long.MAX_VALUE;
        }

        return flushIntervalMs - dt;
    }

    @Override
    public int getTaskType() {
        return -2147483637;
    }

    @Override
    public void process() {
        super.process();
        // Interrupting the thread makes wait throw, which leaves the loop; the finally block then
        // flushes whatever is still buffered.
        try {
            while (true) {
                synchronized (this) {
                    while (true) {
                        long millis = computeWaitTime();
                        if (millis == 0) {
                            break;
                        }
                        wait(millis);
                    }
                }
                // Called outside the synchronized block so that addLog is not blocked during file
                // I/O.
                flushToFile();
            }

        } catch (Throwable ignored) {

        } finally {
            flushToFile();
        }

    }

    private void flushToFile() {
        // Returning here, or at the other early returns before the write, skips the clear at the
        // end, so moved entries stay for the next flush.
        if (CoreConstants.appContext == null) return;

        synchronized (this) {
            flushingLogs.addAll(pendingLogs);
            pendingLogs.clear();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String materialDate = sdf.format(new Date());

        String appId = CoreConstants.appId;
        if (TextUtils.isEmpty(appId)) return;
        // When storage is not mounted, the batch is still cleared below and its entries are
        // dropped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File("/sdcard/libs//");
            if (!filePath.exists()) {
                boolean mkdirSuccess = filePath.mkdir();
                if (!mkdirSuccess) {
                    return;
                }
            }
            OutputStream outputStream = null;
            try {
                // With appId "demo", the file is "demo.<yyyy-MM-dd>.log", so each day writes to a
                // new file.
                File dest = new File("/sdcard/libs//" + appId + "." + materialDate + ".log");

                if (!dest.exists()) {
                    if (dest.createNewFile()) {
                        LogCipher.initKey();
                    } else {
                        return;
                    }
                }

                if (LogCipher.getKey() == null) {
                    LogCipher.initKey();
                    dest.delete();
                }

                try {
                    outputStream = LogCipher.openStream(dest, new SecretKeySpec(CoreConstants.logKey, "AES"));
                } catch (Throwable t) {
                    // If the cipher stream cannot be opened, nothing is written and the entries
                    // stay in flushingLogs for the next flush.
                    return;
                }

                // 记录日志
                StringBuilder logs = new StringBuilder("");
                for (String s : flushingLogs) {
                    logs.append(s).append("\r\n");
                }
                // An empty batch writes nothing, but the stream is still opened and closed.
                if (logs.length() > 0) {
                    outputStream.write(logs.toString().getBytes("UTF-8"));
                }

            } catch (Exception ignored) {
                // 写入异常
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        lastFlushTime = System.currentTimeMillis();
        flushingLogs.clear();
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        instance = null;
    }

    public synchronized void addLog(String str) {
        pendingLogs.add(str);
        try {
            // Notifies only on the first entry, so the waiting thread swaps its unbounded wait for
            // a timed one, or once there are ten or more entries, so they are flushed at once.
            if (pendingLogs.size() > 1 && pendingLogs.size() < 10) {
                return;
            }
            notify();
        } catch (Throwable ignored) {

        }
    }

}
