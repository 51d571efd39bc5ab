/*
 * Checks YmtTaskDispatcher's ordering and waiting with small BaseTask subclasses that record their
 * runs in static CopyOnWriteArrayList and volatile fields, so that writes from worker threads are
 * seen by the test thread. Tasks are added out of order; the dispatcher is expected to sort them
 * by dependsOn, run a task on the main thread when it asks for that, and return from await once
 * the tasks with needWait have finished. A second case shows that a task that throws still counts
 * as finished for the task depending on it.
 */
package com.cyrotec.lib.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cyrotec.lib.launcher.entry.YmtTaskEntry;
import com.cyrotec.lib.launcher.task.BaseTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class YmtTaskDispatcherTest {
    /**
     * Shared by both tests and never cleared; only the ordering test adds to it, so index 0 and a
     * size of 3 hold whichever test runs first.
     */
    static final List<String> ran = new CopyOnWriteArrayList<>();
    static volatile Thread mainTaskThread;

    public static class A extends BaseTask {
        @Override
        public void run() {
            try {
                // The 200 ms delay gives B and M time to run early if the dependency were ignored,
                // so A at index 0 shows that the dependency held.
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            ran.add("A");
        }
    }

    /**
     * Depends on A and asks to be waited for, so await cannot return before it has run.
     */
    public static class B extends BaseTask {
        @Override
        public List<Class<? extends BaseTask>> dependsOn() {
            return Collections.singletonList(A.class);
        }

        @Override
        public boolean needWait() {
            return true;
        }

        @Override
        public void run() {
            ran.add("B");
        }
    }

    /**
     * Depends on A but asks for the main thread, and it records the thread it actually ran on.
     */
    public static class M extends BaseTask {
        @Override
        public List<Class<? extends BaseTask>> dependsOn() {
            return Collections.singletonList(A.class);
        }

        @Override
        public boolean runOnMainThread() {
            return true;
        }

        @Override
        public void run() {
            mainTaskThread = Thread.currentThread();
            ran.add("M");
        }
    }

    /**
     * Set only by AfterFailing, so it is true exactly when the dependent of the throwing task ran.
     */
    static volatile boolean ranAfterFailing;

    /**
     * Throws at run time, with no other effect.
     */
    public static class Failing extends BaseTask {
        @Override
        public void run() {
            throw new IllegalStateException("no config");
        }
    }

    public static class AfterFailing extends BaseTask {
        @Override
        public List<Class<? extends BaseTask>> dependsOn() {
            return Collections.singletonList(Failing.class);
        }

        @Override
        public boolean needWait() {
            return true;
        }

        @Override
        public void run() {
            ranAfterFailing = true;
        }
    }

    /** A task that throws still ends: the task that depends on it runs before await returns. */
    @Test
    public void aTaskThatThrowsStillLetsItsDependentsRun() {
        // init is called with the Robolectric application before getInstance in each test.
        YmtTaskDispatcher.init(RuntimeEnvironment.getApplication());
        YmtTaskDispatcher dispatcher = YmtTaskDispatcher.getInstance();
        // AfterFailing is added before its dependency, so the run order has to come from dependsOn
        // and not from the order of addTask.
        dispatcher.addTask(new AfterFailing()).addTask(new Failing()).start();
        dispatcher.await();
        assertTrue(ranAfterFailing);
    }

    @Test
    public void runsInDependencyOrderOnTheirThreadsAndAwaitsWaitedTasks() {
        YmtTaskDispatcher.init(RuntimeEnvironment.getApplication());
        List<String> logged = new CopyOnWriteArrayList<>();
        YmtTaskDispatcher dispatcher = YmtTaskDispatcher.getInstance();
        // The logger gets one entry per task, with taskName matching the class names A, B and M.
        dispatcher.setLogger((YmtTaskEntry entry) -> logged.add(entry.taskName));

        dispatcher.addTask(new B()).addTask(new M()).addTask(new A()).start();
        dispatcher.await();

        // M waits on the main thread for A, so A must have been sorted ahead and sent to the pool first.
        assertEquals("A", ran.get(0));
        assertEquals(3, ran.size());
        assertTrue(ran.containsAll(Arrays.asList("B", "M")));
        // M must have run on the main looper's thread, as its runOnMainThread asks.
        assertEquals(Looper.getMainLooper().getThread(), mainTaskThread);
        assertTrue(logged.containsAll(Arrays.asList("A", "B", "M")));
    }
}
