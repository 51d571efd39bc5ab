package com.getui.gs.ias.worker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Background executor of the IAS core; delays and periods are in milliseconds. */
public class TaskScheduler {
    private static volatile TaskScheduler instance;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public ScheduledFuture schedule(Runnable task, long delay) {
        return executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        return executor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }
}
