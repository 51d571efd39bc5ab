/*
 * The time spent blocked on dependencies and the time spent in run() are measured separately. Both
 * are logged through the dispatcher's logger, together with the running thread's name and id.
 */
package com.cyrotec.lib.launcher.ymtinternal.dispatch;

import com.cyrotec.lib.launcher.YmtTaskDispatcher;
import com.cyrotec.lib.launcher.entry.YmtTaskEntry;
import com.cyrotec.lib.launcher.task.BaseTask;

/**
 * Runs one task once its dependencies are met, logs its timing, then tells the dispatcher it
 * finished so its dependents can go on.
 */
public class DispatchRunnable implements Runnable {
    private final BaseTask task;
    private final YmtTaskDispatcher dispatcher;

    public DispatchRunnable(BaseTask task, YmtTaskDispatcher dispatcher) {
        this.task = task;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        task.waitToSatisfy();
        long ready = System.currentTimeMillis();
        try {
            task.run();
        } finally {
            YmtTaskEntry entry = new YmtTaskEntry();
            entry.taskName = task.getClass().getSimpleName();
            // For example, start 100, ready 130 and end 180 give a waitTime of 30 and an
            // executeTime of 50 ms.
            entry.waitTime = ready - start;
            entry.executeTime = System.currentTimeMillis() - ready;
            entry.threadName = Thread.currentThread().getName();
            entry.threadId = Thread.currentThread().getId();
            dispatcher.getLogger().log(entry);
            dispatcher.notifyDependents(task);
            dispatcher.onTaskFinished(task);
        }
    }
}
