/*
 * Runs submitted tasks on one shared background thread. Creation is lazy and uses double-checked
 * locking on a volatile field, so concurrent callers get a single instance. With a single-thread
 * executor, tasks run one at a time in the order they were submitted.
 */
package com.networkbench.agent.impl.floatwindow;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.YmtThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static volatile TaskExecutor instance;
    private ExecutorService executor;

    public static TaskExecutor getInstance() {
        AppMethodBeat.i(52774);
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        // Reads the volatile field once into a local, so the value returned is the one just
        // checked.
        TaskExecutor current = instance;
        AppMethodBeat.o(52774);
        return current;
    }

    private TaskExecutor() {
        AppMethodBeat.i(52775);
        executor = Executors.newSingleThreadExecutor(new YmtThreadFactory("com/networkbench/agent/impl/e/q"));
        AppMethodBeat.o(52775);
    }

    public void execute(Runnable command) {
        AppMethodBeat.i(52776);
        executor.execute(command);
        AppMethodBeat.o(52776);
    }
}
