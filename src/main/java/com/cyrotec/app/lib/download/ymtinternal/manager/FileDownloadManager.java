/*
 * Starts download tasks on a shared pool of download runnables and keeps one task id from running
 * twice at once. A lazily built singleton holds one FileDownloadThreadPool, created with a count
 * of 5; init rebuilds that pool's executor with a new size. Each execute call either wraps the
 * task's retry, header, progress-callback and network options in a new FileDownloadRunnable, or,
 * when the id is still live and the task is marked overriding, hands its listener to the runnable
 * already tracked. The overloads taking a ThreadPoolExecutor run and cancel on that executor but
 * track ids in the same pool.
 */
package com.cyrotec.app.lib.download.ymtinternal.manager;

import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.ymtinternal.FileDownloadRunnable;
import com.cyrotec.app.log.util.LogUtil;

import java.util.concurrent.ThreadPoolExecutor;

public class FileDownloadManager {
    /**
     * Declared volatile so the double-checked lock in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile FileDownloadManager instance;
    private final int DEFAULT_MAX_TREAD_NUM = 5;
    private FileDownloadThreadPool fileDownloadThreadPool;

    /**
     * The outer null check skips the class lock after the first call; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Because the constructor is public, callers can still create separate managers beside the
     * singleton, each with its own pool.
     */
    public FileDownloadManager() {
        fileDownloadThreadPool = new FileDownloadThreadPool(DEFAULT_MAX_TREAD_NUM);
    }

    /**
     * Calls shutdownNow on the current executor before building a new one, so work already
     * submitted there is stopped; call this before executing tasks.
     */
    public void init(int maxThreadCount) {
        fileDownloadThreadPool.setMaxNetworkThreadCount(maxThreadCount);
    }

    public void execute(DownloadTask task) {
        LogUtil.logDebugTagSix("task prepare execute:" + task.getId());
        // A known id counts only while its runnable's isExist is true; a finished runnable with
        // the same id is replaced by a new one.
        if (!fileDownloadThreadPool.isInThreadPool(task.getId())) {
            LogUtil.logDebugTagSix("task start not merge:" + task.getId());
            FileDownloadRunnable runnable = new FileDownloadRunnable(task, task.getmAutoRetryTimes(), task.getHeader(),
                    task.getmCallbackProgressMinIntervalMillis(), task.getmCallbackProgressTimes(),
                    task.ismIsForceReDownload(), task.ismIsWifiRequired());
            LogUtil.logDebugTagSix("task start execute:" + task.getId());
            fileDownloadThreadPool.execute(runnable);
        } else {
            // If the id is live and the task is not overriding, nothing happens: the new task's
            // options and listener are dropped.
            if (task.isOverided()) {
                LogUtil.logDebugTagSix("task start merge:" + task.getId());
                // Only the listener is moved over; the tracked runnable keeps its own retry,
                // header and progress settings.
                fileDownloadThreadPool.mergeTask(task.getId(), task);
            }
        }
    }

    public void cancelTask(int id) {
        fileDownloadThreadPool.cancel(id);
    }

    /**
     * Follows the same duplicate and merge rules as execute(task), but submits to the given
     * executor; cancel with cancelTask(id, sameExecutor).
     */
    public void execute(DownloadTask task, ThreadPoolExecutor threadPoolExecutor) {
        if (!fileDownloadThreadPool.isInThreadPool(task.getId())) {
            FileDownloadRunnable runnable = new FileDownloadRunnable(task, task.getmAutoRetryTimes(), task.getHeader(),
                    task.getmCallbackProgressMinIntervalMillis(), task.getmCallbackProgressTimes(),
                    task.ismIsForceReDownload(), task.ismIsWifiRequired());
            LogUtil.logDebugTagSix("task start execute:" + task.getId());
            fileDownloadThreadPool.execute(runnable, threadPoolExecutor);
        } else {
            if (task.isOverided()) {
                fileDownloadThreadPool.mergeTask(task.getId(), task);
            }
        }
    }

    public void cancelTask(int id, ThreadPoolExecutor threadPoolExecutor) {
        fileDownloadThreadPool.cancel(id, threadPoolExecutor);
    }
}
