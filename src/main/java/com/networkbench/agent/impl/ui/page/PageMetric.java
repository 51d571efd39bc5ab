/*
 * Records one page's timing and serializes it as an eight-element JSON array: kind, name,
 * `startTime`, a duration, state, node JSON, snapshot and unit detail. One constructor wraps a
 * single trace tree. It takes `startTime` from the tree's root duration and the node from
 * `TraceRoot.currentNode`. The other constructor builds the merged "OverLapPage" record that
 * `PageTracer` creates with kind 3. State is computed during serialization, and the snapshot and
 * final element depend on it. The entry, exit and create time getters read from the unit, and
 * `PageTracer` uses them to group and merge pages.
 */
package com.networkbench.agent.impl.ui.page;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.ui.state.TraceRoot;
import com.networkbench.agent.impl.trace.segment.TraceTree;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.AppContextProvider;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PageMetric extends HarvestableArray {
    private int state;
    /**
     * Compared against `startTime` by `isOverdue`. For example, a `startTime` of 20000 exceeds
     * 18000, so the page is overdue and `PageTracer.harvest` drops it.
     */
    public long threshold = 18000;
    private int kind;
    private String name;
    private long startTime;
    private TraceNode tree;
    private TraceTree unit;

    public PageMetric(int i, long j, long j2, TraceNode traceNode, TraceTree traceTree) {
        this.kind = i;
        this.name = "OverLapPage";
        this.startTime = j;
        this.tree = traceNode;
        this.unit = traceTree;
    }

    public PageMetric(int i, String str, TraceTree traceTree) {
        AppMethodBeat.i(52346);
        this.kind = i;
        this.name = str;
        this.unit = traceTree;
        // `startTime` holds the tree's root duration, not a clock reading, and both `calcState`
        // and `isOverdue` compare it as a length.
        this.startTime = traceTree.getRootDuration();
        this.tree = TraceRoot.currentNode;
        AppMethodBeat.o(52346);
    }

    public TraceTree getUnit() {
        return this.unit;
    }

    public int getState() {
        return this.state;
    }

    public TraceNode getTree() {
        return this.tree;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The configuration derives the state from `startTime` and the unit's duration. The result is
     * cached in `state`, which `isActive` and `readSnapshot` read. The unit must be non-null here.
     */
    private int calcState() {
        AppMethodBeat.i(52347);
        this.state = Harvest.getInstance().getConfiguration().calcState(this.startTime, this.unit.getDuration());
        int i = this.state;
        AppMethodBeat.o(52347);
        return i;
    }

    private boolean isActive() {
        return this.state > 0;
    }

    /**
     * A snapshot is taken only for a positive state. Otherwise the element is an empty string.
     */
    private String readSnapshot() {
        AppMethodBeat.i(52348);
        if (isActive()) {
            String a = AppContextProvider.getSnapshot(AgentConfig.getInstance().getContext(), false);
            AppMethodBeat.o(52348);
            return a;
        }
        AppMethodBeat.o(52348);
        return "";
    }

    @Override
    public JsonArray asJsonArray() {
        AppMethodBeat.i(52349);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(Integer.valueOf(this.kind)));
        jsonArray.add(new JsonPrimitive(this.name));
        jsonArray.add(new JsonPrimitive(Long.valueOf(this.startTime)));
        if (this.unit != null) {
            jsonArray.add(new JsonPrimitive(Long.valueOf(this.unit.getDuration())));
        } else {
            jsonArray.add(new JsonPrimitive(Long.valueOf(this.startTime)));
        }
        // `calcState` must run before `readSnapshot` and the final element, because both read the
        // state it stores.
        jsonArray.add(new JsonPrimitive(Integer.valueOf(calcState())));
        jsonArray.add(new JsonPrimitive(getTreeJson()));
        jsonArray.add(new JsonPrimitive(readSnapshot()));
        // The last element is empty when there is no unit or the state is not positive. Kind 3
        // uses the unit's stack JSON, and every other kind uses the unit's full JSON.
        if (this.unit == null || !isActive()) {
            jsonArray.add(new JsonPrimitive(""));
        } else if (this.kind == 3) {
            jsonArray.add(new JsonPrimitive(this.unit.toStackJsonObject().toString()));
        } else {
            jsonArray.add(new JsonPrimitive(this.unit.asJson().toString()));
        }
        AppMethodBeat.o(52349);
        return jsonArray;
    }

    /**
     * Returns the node's JSON string, or an empty string when there is no node.
     */
    public String getTreeJson() {
        AppMethodBeat.i(52350);
        if (this.tree == null) {
            AppMethodBeat.o(52350);
            return "";
        }
        String jsonString = this.tree.toJsonString();
        AppMethodBeat.o(52350);
        return jsonString;
    }

    /**
     * Copies this page's name into the node's `firstVc`. The node must be non-null.
     */
    public void discard() {
        AppMethodBeat.i(52351);
        this.tree.setFirstVc(this.name);
        AppMethodBeat.o(52351);
    }

    /**
     * These three getters read from the unit, so they require a metric that was built with a
     * non-null tree.
     */
    public long getEntryTime() {
        AppMethodBeat.i(52352);
        long startTime = this.unit.getStartTime();
        AppMethodBeat.o(52352);
        return startTime;
    }

    public long getExitTime() {
        AppMethodBeat.i(52353);
        long rootExitTime = this.unit.getRootExitTime();
        AppMethodBeat.o(52353);
        return rootExitTime;
    }

    public long getCreateTime() {
        AppMethodBeat.i(52354);
        long completeTime = this.unit.getCompleteTime();
        AppMethodBeat.o(52354);
        return completeTime;
    }

    public boolean isOverdue() {
        return this.startTime > this.threshold;
    }
}
