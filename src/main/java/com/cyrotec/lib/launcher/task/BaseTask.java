package com.cyrotec.lib.launcher.task;

import android.content.Context;

import com.cyrotec.app.tools.classmodifier.YmtThreadFactory;
import com.cyrotec.lib.launcher.YmtTaskDispatcher;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One start-up task: run() does the work; the other methods tell the dispatcher where and when to
 * run it. It waits until every class in dependsOn() has finished (one satisfy() each).
 */
public abstract class BaseTask {
    private static final ExecutorService POOL =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()),
                    new YmtThreadFactory("com/cyrotec/lib/launcher/task/BaseTask"));

    protected Context context = YmtTaskDispatcher.getContext();
    private CountDownLatch depends;
    private volatile boolean dispatched;

    public abstract void run();

    /** Blocks the calling thread until all tasks this one depends on have finished. */
    public void waitToSatisfy() {
        try {
            depends().await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void satisfy() {
        depends().countDown();
    }

    private synchronized CountDownLatch depends() {
        if (depends == null) {
            depends = new CountDownLatch(dependsOn() == null ? 0 : dependsOn().size());
        }
        return depends;
    }

    public List<Class<? extends BaseTask>> dependsOn() {
        return null;
    }

    public boolean runOnMainThread() {
        return false;
    }

    /** Whether YmtTaskDispatcher.await() waits for this (pool) task. */
    public boolean needWait() {
        return false;
    }

    public boolean onlyInMainProcess() {
        return true;
    }

    public ExecutorService runOn() {
        return POOL;
    }

    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }
}
