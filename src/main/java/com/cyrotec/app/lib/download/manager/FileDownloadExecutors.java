/*
 * Builds download thread pools whose threads are named "FileDownload-<prefix>-<n>", with n
 * counting from 1 in each pool, and whose extra tasks wait in an unbounded queue.
 */
package com.cyrotec.app.lib.download.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools for downloads: a fixed number of named threads, which end after 15 s without work.
 */
public class FileDownloadExecutors {
    private static final int DEFAULT_IDLE_SECOND = 15;

    public static ThreadPoolExecutor newDefaultThreadPool(int nThreads, String prefix) {
        final String name = "FileDownload-" + prefix + "-";
        final AtomicInteger number = new AtomicInteger(1);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(nThreads, nThreads, DEFAULT_IDLE_SECOND, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + number.getAndIncrement());
            }
        });
        // Core and maximum sizes are equal, so without this no thread would ever time out; with it
        // an idle pool drops to zero threads and the next task starts new ones.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
