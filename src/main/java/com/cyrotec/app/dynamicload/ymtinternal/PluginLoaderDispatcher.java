/*
 * Queues named plugin loads and runs them on a lazily created thread pool while capping how many
 * run at once. enqueue wraps the name in an AsyncLoader, drops it if an equal loader is already
 * waiting or running, and otherwise starts it or parks it in the waiting queue. When a loader
 * reports back through onLoaderFinished it leaves the running set and waiting loaders are promoted
 * in arrival order until the cap is reached again. The cap starts at 1 and becomes 3 once the main
 * plugin has finished. Every method that touches the queues or the cap is synchronized on the
 * dispatcher.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.tools.classmodifier.PopStack;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PluginLoaderDispatcher {


    public static ChangeQuickRedirect patchRedirect;
    /**
     * 等待队列中plugin loader
     */
    private final ArrayDeque<AsyncLoader> waitingLoaders;
    /**
     * 正在运行的plugin loader丢到这里
     */
    private final ArrayDeque<AsyncLoader> runningLoaders;


    /**
     * 是否可以并发执行
     */
    private boolean dispatchEnabled;

    /**
     * 同时运行的loader上限
     */
    private int maxConcurrent;

    /**
     * Starts with dispatching on and a cap of 1, so loaders run strictly one at a time until
     * onLoaderFinished raises the cap.
     */
    public PluginLoaderDispatcher() {
        waitingLoaders = new ArrayDeque<>();
        runningLoaders = new ArrayDeque<>();
        dispatchEnabled = true;
        maxConcurrent = 1;
    }

    /**
     * Null until the first getExecutor call creates the pool.
     */
    private ExecutorService executor;

    /**
     * 将插件加入加载队列，已在队列中的插件忽略
     */
    synchronized void enqueue(String pluginName) {

        // The new loader serves first as a lookup key: ArrayDeque.contains compares with equals,
        // so a second request for the same plugin is ignored while the first is still queued or
        // running.
        AsyncLoader loader = new AsyncLoader(pluginName,this);

        if (waitingLoaders.contains(loader)) return;
        if (runningLoaders.contains(loader)) return;

        // Example: with a cap of 1 and one loader running, a second enqueue goes to waitingLoaders
        // and only starts after the first calls onLoaderFinished.
        if (dispatchEnabled&&runningLoaders.size() < maxConcurrent) {
            runningLoaders.add(loader);
            getExecutor().execute(loader);
        } else {
            waitingLoaders.add(loader);
        }
    }

    /**
     * 结束了调用按等待队列调用
     */
    synchronized void onLoaderFinished(AsyncLoader loader) {
        // 主插件加载完成后放开并发数
        if("com.cyrotec.app.mass.ymt_main".equals(loader.pluginName)){
            // Once the main plugin is done the cap stays at 3, and the dispatch below can start up
            // to three waiting loaders at once.
            maxConcurrent = 3;
        }
        // The finished loader must leave the running set first, otherwise its slot would still
        // count against the cap.
        runningLoaders.remove(loader);
        dispatchWaitingLoaders();
    }

    /**
     * Promotes eligible calls from {@link #waitingLoaders} to {@link #runningLoaders}.
     */
    private void dispatchWaitingLoaders() {
        if (!dispatchEnabled || runningLoaders.size() >= maxConcurrent) {
            return; // Already running max capacity.
        }

        if (waitingLoaders.isEmpty()) {
            return;
        }

        // Takes loaders from the head, removing each through the iterator so the deque is not
        // changed behind it. Example: cap 3, none running, five waiting: the first three start and
        // the last two keep waiting.
        for (Iterator<AsyncLoader> i = waitingLoaders.iterator(); i.hasNext(); ) {
            AsyncLoader loader = i.next();
            i.remove();

            runningLoaders.add(loader);
            getExecutor().execute(loader);

            if (runningLoaders.size() >= maxConcurrent){
                return; // Reached max capacity.
            }
        }
    }


    /**
     * 懒加载用于执行loader的线程池
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // No core threads, no thread limit and a SynchronousQueue mean each execute hands the
            // task to an idle thread or makes a new one, and idle threads end after 60 seconds;
            // the concurrency cap comes only from the dispatcher.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), newThreadFactory("pluginLoader Dispatcher", false));
        }
        return executor;
    }

    /**
     * Each created thread gets the given daemon flag; the name argument is passed to PopStack.pop,
     * and ThreadMonitor.notifyNewThread is called for each thread.
     */
    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                PopStack.pop(name);
                Thread result = new Thread(runnable, "com/cyrotec/app/dynamicload/ymtinternal/PluginLoaderDispatcher$1");
                ThreadMonitor.notifyNewThread();
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * Clears both queues and re-enables dispatching but does not stop loaders already handed to
     * the executor, and keeps maxConcurrent, so a cap already raised to 3 stays.
     */
    public synchronized void reset() {
        runningLoaders.clear();
        waitingLoaders.clear();
        dispatchEnabled = true;
    }
}
