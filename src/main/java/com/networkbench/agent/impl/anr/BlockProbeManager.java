/*
 * A lazily created, process-wide monitor that owns one HandlerBlockProbe and ties its checks to
 * the monitor lifecycle. Starting schedules a check from the current time and stopping cancels it.
 * The enabled flag starts true, and no code here changes it.
 */
package com.networkbench.agent.impl.anr;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public class BlockProbeManager extends BlockMonitor.MonitorBase {
    private static final AgentLogger logger = LoggerFactory.getLogger();


    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile BlockProbeManager instance;
    private BlockProbe probe;

    private boolean enabled = true;

    public static BlockProbeManager getInstance() {
        if (instance == null) {
            synchronized (BlockProbeManager.class) {
                if (instance == null) {
                    instance = new BlockProbeManager();
                }
            }
        }
        return instance;
    }

    private BlockProbeManager() {
        this.probe = new HandlerBlockProbe();
    }

    public BlockProbe getProbe() {
        return probe;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The probe check is scheduled only after the base class start has run.
        probe.scheduleCheck(System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        super.onStop();
        probe.cancelCheck();
    }

}
