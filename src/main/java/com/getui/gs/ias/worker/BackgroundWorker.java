package com.getui.gs.ias.worker;

import android.os.Handler;
import android.os.HandlerThread;

/** One background looper thread for short UI-free jobs. */
public class BackgroundWorker {
    private static volatile BackgroundWorker instance;
    private final Handler handler;

    private BackgroundWorker() {
        HandlerThread thread = new HandlerThread("gs-ias-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static BackgroundWorker getInstance() {
        if (instance == null) {
            synchronized (BackgroundWorker.class) {
                if (instance == null) {
                    instance = new BackgroundWorker();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
