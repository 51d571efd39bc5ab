/*
 * A block probe that runs a BlockSampler on its own HandlerThread named nbs_block_probe, using the
 * app's shared preferences. The constructor creates and starts the thread before the sampler is
 * built. scheduleCheck always cancels the pending sampler work before scheduling again,
 * cancelCheck only cancels, and stop quits the thread.
 */
package com.networkbench.agent.impl.anr;

import android.os.HandlerThread;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AppContextProvider;

public class HandlerBlockProbe implements BlockProbe {
    private static AgentLogger logger = LoggerFactory.getLogger();
    private HandlerThread thread;

    private BlockSampler monitor;

    public HandlerBlockProbe() {
        monitor = new BlockSampler(ensureThread(), AppContextProvider.getSharedPrefs());
    }

    public HandlerThread ensureThread() {
        // The lock is on the class, so calls from all instances are serialized, while each
        // instance creates and starts its own thread at most once.
        synchronized (HandlerBlockProbe.class) {
            if (thread == null) {
                thread = new HandlerThread("nbs_block_probe");
                thread.start();
            }
            return thread;
        }
    }

    /**
     * 取消之前的检查，并从 startTime 起重新安排 Message Queue 耗时检查
     */
    @Override
    public void scheduleCheck(long startTime) {
        monitor.cancel();
        monitor.schedule(startTime);
    }

    /**
     * 取消当前检查任务
     */
    @Override
    public void cancelCheck() {
        monitor.cancel();
    }

    @Override
    public void stop() {
        if (thread != null || thread.isAlive()) {
            thread.quit();
        }
    }
}
