/*
 * Runs a set of startup tasks in dependency order, some inline on the main thread and the rest on
 * executors that each task supplies. Callers invoke the static init with the Application, take a
 * fresh dispatcher from getInstance, chain addTask calls, call start on the main thread, and may
 * then call await. addTask records each task's dependencies in a map from dependency class to
 * waiting tasks and counts the background tasks that must be waited for. start sorts the tasks,
 * sizes a latch to that count and dispatches them, while onTaskFinished counts the latch down and
 * notifyDependents calls satisfy on registered waiters.
 */
package com.cyrotec.lib.launcher;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.lib.launcher.task.BaseTask;
import com.cyrotec.lib.launcher.utils.ProcessUtils;
import com.cyrotec.lib.launcher.ymtinternal.dispatch.DispatchRunnable;
import com.cyrotec.lib.launcher.ymtinternal.sort.TaskSortUtil;
import com.cyrotec.lib.launcher.ymtinternal.utils.DefaultYmtLauncherLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class YmtTaskDispatcher {
    /**
     * Upper bound in milliseconds for await; after it, await returns even if tasks remain
     * unfinished.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    /**
     * Set only by init with a non-null Application, shared by all dispatcher instances and
     * returned by getContext.
     */
    private static Application application;
    private static boolean isMainProcess;
    /**
     * Checked by getInstance; volatile so a value written by init is seen by other threads.
     */
    private static volatile boolean initialized;
    /**
     * Created in start and sized to the waitable task count; onTaskFinished counts it down.
     */
    private CountDownLatch countDownLatch;
    private List<BaseTask> tasks;
    private List<Class<? extends BaseTask>> taskClasses;
    /**
     * Classes of finished tasks that counted toward the latch, added from whichever thread
     * finishes them, hence the synchronized list; registerDependencies reads it.
     */
    private volatile List<Class<? extends BaseTask>> finishedTaskClasses;
    /**
     * Maps a dependency class to the tasks that listed it in dependsOn; filled by
     * registerDependencies, read by notifyDependents.
     */
    private final Map<Class<? extends BaseTask>, ArrayList<BaseTask>> dependentTasks;
    /**
     * Number of added tasks that shouldWait accepts, minus those already reported finished.
     */
    private AtomicInteger pendingCount;
    private YmtLauncherLogger logger;

    public YmtTaskDispatcher() {
        AppMethodBeat.i(27943);
        this.tasks = new ArrayList<>();
        this.taskClasses = new ArrayList<>();
        this.finishedTaskClasses = Collections.synchronizedList(new ArrayList<>(10));
        this.dependentTasks = new ConcurrentHashMap<>();
        this.pendingCount = new AtomicInteger();
        this.logger = new DefaultYmtLauncherLogger();
        AppMethodBeat.o(27943);
    }

    /**
     * A null Application is ignored, leaving initialized false if no earlier call succeeded.
     */
    public static void init(Application application2) {
        AppMethodBeat.i(27944);
        if (application2 != null) {
            application = application2;
            initialized = true;
            isMainProcess = ProcessUtils.isMainProcess(application);
        }
        AppMethodBeat.o(27944);
    }

    /**
     * Returns a new dispatcher on every call, so tasks added to one instance are invisible to
     * another.
     */
    public static YmtTaskDispatcher getInstance() {
        AppMethodBeat.i(27945);
        if (initialized) {
            YmtTaskDispatcher ymtTaskDispatcher = new YmtTaskDispatcher();
            AppMethodBeat.o(27945);
            return ymtTaskDispatcher;
        }
        RuntimeException runtimeException = new RuntimeException("must invoke YmtTaskDispatcher.init first");
        AppMethodBeat.o(27945);
        throw runtimeException;
    }

    /**
     * Dependencies are registered before the task is stored, and the counter grows only for tasks
     * shouldWait accepts; returns this for chaining.
     */
    public YmtTaskDispatcher addTask(@NonNull BaseTask baseTask) {
        AppMethodBeat.i(27946);
        registerDependencies(baseTask);
        this.tasks.add(baseTask);
        this.taskClasses.add(baseTask.getClass());
        if (shouldWait(baseTask)) {
            this.pendingCount.getAndIncrement();
        }
        AppMethodBeat.o(27946);
        return this;
    }

    @UiThread
    public void start() {
        AppMethodBeat.i(27947);
        // Compares loopers to enforce main-thread use, since main-thread tasks run inline inside
        // dispatchAll.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            RuntimeException runtimeException = new RuntimeException("must be called from UiThread");
            AppMethodBeat.o(27947);
            throw runtimeException;
        }
        if (this.tasks.size() > 0) {
            // TaskSortUtil.sort receives the tasks with their classes in add order, and
            // dispatchAll follows the order it returns.
            this.tasks = TaskSortUtil.sort(this.tasks, this.taskClasses);
            // The latch must exist before any dispatch, because background tasks may call
            // onTaskFinished while dispatchAll is still looping; e.g. two waitable background
            // tasks plus one main-thread task give a count of 2.
            this.countDownLatch = new CountDownLatch(this.pendingCount.get());
            dispatchAll();
        }
        AppMethodBeat.o(27947);
    }

    @UiThread
    public void await() {
        AppMethodBeat.i(27948);
        try {
            // Skips waiting when nothing is pending; otherwise blocks at most TIMEOUT_MILLIS and
            // ignores whether the latch reached zero.
            if (this.pendingCount.get() > 0) {
                this.countDownLatch.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // Interruption is only logged, and await then returns early.
            LocalLog.log(e);
        }
        AppMethodBeat.o(27948);
    }

    public void onTaskFinished(BaseTask baseTask) {
        AppMethodBeat.i(27949);
        // Tasks that don't count toward the latch are not recorded, so they never appear in
        // finishedTaskClasses.
        if (shouldWait(baseTask)) {
            this.finishedTaskClasses.add(baseTask.getClass());
            this.countDownLatch.countDown();
            // Keeps pendingCount in step with the latch, so await skips waiting once it reaches 0.
            this.pendingCount.getAndDecrement();
        }
        AppMethodBeat.o(27949);
    }

    private boolean shouldWait(BaseTask baseTask) {
        AppMethodBeat.i(27950);
        // A task is waited for only if it runs off the main thread and needWait returns true.
        boolean z = !baseTask.runOnMainThread() && baseTask.needWait();
        AppMethodBeat.o(27950);
        return z;
    }

    private void registerDependencies(BaseTask baseTask) {
        AppMethodBeat.i(27951);
        // A null or empty dependsOn registers nothing.
        if (baseTask.dependsOn() != null && baseTask.dependsOn().size() > 0) {
            Iterator<Class<? extends BaseTask>> it = baseTask.dependsOn().iterator();
            while (it.hasNext()) {
                Class<? extends BaseTask> next = it.next();
                if (this.dependentTasks.get(next) == null) {
                    this.dependentTasks.put(next, new ArrayList<>());
                }
                ArrayList<BaseTask> arrayList = this.dependentTasks.get(next);
                if (arrayList != null) {
                    arrayList.add(baseTask);
                }
                // A task added after its dependency was recorded as finished is satisfied here at
                // once.
                if (this.finishedTaskClasses.contains(next)) {
                    baseTask.satisfy();
                }
            }
        }
        AppMethodBeat.o(27951);
    }

    private void dispatchAll() {
        AppMethodBeat.i(27952);
        Iterator<BaseTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            BaseTask next = it.next();
            // Main-process-only tasks are marked finished without running in other processes
            if (!next.onlyInMainProcess() || isMainProcess) {
                dispatch(next);
            } else {
                // Counts the skipped task down on the latch when it is waitable and satisfies
                // every task registered against its class.
                onTaskFinished(next);
                notifyDependents(next);
            }
            // Marked dispatched whether it ran, was submitted or was skipped.
            next.setDispatched(true);
        }
        AppMethodBeat.o(27952);
    }

    public void notifyDependents(BaseTask baseTask) {
        AppMethodBeat.i(27953);
        // Looks up by the exact runtime class, so only dependents registered against that class
        // are found.
        ArrayList<BaseTask> arrayList = this.dependentTasks.get(baseTask.getClass());
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<BaseTask> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().satisfy();
            }
        }
        AppMethodBeat.o(27953);
    }

    private void dispatch(BaseTask baseTask) {
        AppMethodBeat.i(27954);
        // Main-thread tasks run synchronously on the caller's thread; others go to the executor
        // returned by runOn().
        if (baseTask.runOnMainThread()) {
            new DispatchRunnable(baseTask, this).run();
        } else {
            baseTask.runOn().submit(new DispatchRunnable(baseTask, this));
        }
        AppMethodBeat.o(27954);
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isMainProcessStatic() {
        return isMainProcess;
    }

    public YmtLauncherLogger getLogger() {
        return this.logger;
    }

    public void setLogger(YmtLauncherLogger ymtLauncherLogger) {
        this.logger = ymtLauncherLogger;
    }
}
