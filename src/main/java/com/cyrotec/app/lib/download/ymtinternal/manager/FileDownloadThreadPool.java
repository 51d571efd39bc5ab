/*
 * Tracks download runnables by task id in a SparseArray, next to the executor that runs them, so
 * callers can check for duplicates, cancel by id or change a listener. execute marks a runnable
 * pending, records it, then submits it. Entries stay after a runnable finishes, and checkNoExist
 * rebuilds the map with only the runnables whose isExist is true. Map access is guarded by the
 * instance monitor, and overloads accept an outside executor in place of the internal one.
 */
package com.cyrotec.app.lib.download.ymtinternal.manager;

import android.util.SparseArray;

import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.manager.FileDownloadExecutors;
import com.cyrotec.app.lib.download.ymtinternal.FileDownloadRunnable;
import com.cyrotec.app.log.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class FileDownloadThreadPool {

    private int mMaxThreadCount;
    private ThreadPoolExecutor mThreadPool;
    /**
     * Keyed by runnable id; an entry stays after its runnable ends until checkNoExist prunes it.
     */
    private SparseArray<FileDownloadRunnable> runnablePool = new SparseArray<>();

    private final String THREAD_PREFIX = "Network";

    public FileDownloadThreadPool(int count) {
        mThreadPool = FileDownloadExecutors.newDefaultThreadPool(count, THREAD_PREFIX);
        mMaxThreadCount = count;
    }

    /**
     * runnablePool is not cleared here, so ids sent to the old executor stay tracked until
     * checkNoExist finds they no longer exist.
     */
    public synchronized boolean setMaxNetworkThreadCount(int count) {
        mThreadPool.shutdownNow();
        mThreadPool = FileDownloadExecutors.newDefaultThreadPool(count, THREAD_PREFIX);
        this.mMaxThreadCount = count;
        return true;
    }

    /**
     * onPending runs before the runnable is recorded and submitted, so it is pending before any
     * worker can start it.
     */
    public void execute(FileDownloadRunnable runnable) {
        runnable.onPending();
        synchronized (this) {
            runnablePool.put(runnable.getId(), runnable);
        }
        mThreadPool.execute(runnable);
        // The counter starts at 0 and reaches 600 after 600 calls; the 601st call prunes and
        // resets it, so pruning happens once per 601 submissions made through this overload.
        if (mIgnoreCheckTimes >= 600) {   //执行次数累积到600次则清理已结束的任务
            checkNoExist();
            mIgnoreCheckTimes = 0;
        } else {
            mIgnoreCheckTimes++;
        }

    }

    public void cancel(int id) {
        // Pruning runs first, so a finished runnable under this id is dropped without
        // cancelRunnable being called.
        checkNoExist();
        synchronized (this) {
            FileDownloadRunnable runnable = runnablePool.get(id);
            if (runnable != null) {
                runnable.cancelRunnable();
                // ThreadPoolExecutor.remove only takes the runnable off the queue if it has not
                // started; a running one depends on cancelRunnable.
                mThreadPool.remove(runnable);
            }
            // The id is removed even when no runnable was found, so repeated cancels have no
            // further effect.
            runnablePool.remove(id);
        }
    }

    public void mergeTask(int id, DownloadTask task) {
        synchronized (this) {
            // The lookup ignores isExist, so a finished runnable still in the map also receives
            // the new listener.
            FileDownloadRunnable runnable = runnablePool.get(id);
            if (runnable != null) {
                runnable.task.setListener(task.getmListener());
            }
        }
    }

    private int mIgnoreCheckTimes = 0;

    //有可能有话痨，不停放request进来，本统计不能清空正在执行的请求进程。
    private synchronized void checkNoExist() {
        // Filling a new array keeps keyAt indices valid during the loop; for example, {3: ended,
        // 7: live} becomes {7}.
        SparseArray<FileDownloadRunnable> tempPool = new SparseArray<>();
        for (int i = 0; i < runnablePool.size(); i++) {
            int key = runnablePool.keyAt(i);
            FileDownloadRunnable runnable = runnablePool.get(key);
            if (runnable.isExist()) {
                tempPool.put(key, runnable);
            }
        }
        runnablePool = tempPool;
    }

    public synchronized boolean isInThreadPool(int id) {
        FileDownloadRunnable runnable = runnablePool.get(id);
        if (runnable != null && runnable.isExist()) {
            return true;
        }
        return false;
    }

    /**
     * 执行中的任务总量
     */
    public synchronized int exactSize() {
        checkNoExist();
        return runnablePool.size();
    }


    /***
     *
     * @return 当前忙碌的任务 id 列表
     */
    public synchronized List<Integer> getAllExactRunningDownloadIds() {
        // Prunes first, so each returned id belonged to a runnable whose isExist was true at that
        // moment.
        checkNoExist();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < runnablePool.size(); i++) {
            FileDownloadRunnable runnable = runnablePool.get(runnablePool.keyAt(i));
            out.add(runnable.getId());
        }
        return out;
    }

    /**
     * This path does not advance mIgnoreCheckTimes, so its entries are pruned only by cancel,
     * exactSize or the id list.
     */
    public void execute(FileDownloadRunnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        LogUtil.logDebugTagSix("task execute>>" + runnable.getId());
        runnable.onPending();
        synchronized (this) {
            runnablePool.put(runnable.getId(), runnable);
        }
        threadPoolExecutor.execute(runnable);
    }

    /**
     * Must be given the executor used in execute(runnable, executor), because remove acts only on
     * that executor's queue.
     */
    public void cancel(int id, ThreadPoolExecutor threadPoolExecutor) {
        checkNoExist();
        synchronized (this) {
            FileDownloadRunnable runnable = runnablePool.get(id);
            if (runnable != null) {
                runnable.cancelRunnable();
                threadPoolExecutor.remove(runnable);
            }
            runnablePool.remove(id);
        }
    }
}
