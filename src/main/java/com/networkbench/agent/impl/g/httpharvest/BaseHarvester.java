/*
 * Shared base for harvesters: it keeps the HarvestType given at construction and feeds a batch of
 * measurements to harvest one at a time, in the collection's iteration order. harvest does nothing
 * here, so a subclass that does not override it discards every measurement.
 */
package com.networkbench.agent.impl.g.httpharvest;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metric.HarvestType;
import com.networkbench.agent.impl.metric.Measurement;
import com.networkbench.agent.impl.harvest.HarvestAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Collection;

public class BaseHarvester extends HarvestAdapter implements Harvester {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    private final HarvestType harvestType;

    public BaseHarvester(HarvestType harvestType) {
        this.harvestType = harvestType;
    }

    @Override
    public HarvestType getHarvestType() {
        return this.harvestType;
    }

    @Override
    public void harvestAll(Collection<Measurement> measurements) {
        AppMethodBeat.i(52917);
        // A null collection throws NullPointerException; an empty one makes no calls.
        for (Measurement measurement : measurements) {
            harvest(measurement);
        }
        AppMethodBeat.o(52917);
    }

    @Override
    public void harvest(Measurement measurement) {
    }
}
