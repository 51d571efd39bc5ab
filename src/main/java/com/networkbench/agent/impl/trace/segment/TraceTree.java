/*
 * Collects the finished units of one trace in a map keyed by UUID and turns them, starting from a
 * root unit, into nested JSON arrays. Units are recorded with addRunning and moved into the map by
 * markFinished, and hasRunning reports whether any are still open. complete() runs once and stamps
 * the root's exit and the completion time, which filterUnit then compares units against. Both
 * serializers write the same fixed field layout with times relative to startTime. toStackArray
 * finds children by scanning the map for a matching parentUUID, while buildTreeArray follows each
 * unit's own child list.
 */
package com.networkbench.agent.impl.trace.segment;

import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSUnit;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.StringUtil;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TraceTree extends HarvestableObject {
    /**
     * Only markFinished fills this map, so a unit that has not finished is absent from both
     * serializations.
     */
    protected final ConcurrentHashMap<UUID, NBSUnit> units;
    /**
     * Base for every relative time in the output; setStartTime shifts all emitted times and
     * getDuration.
     */
    protected long startTime;
    public NBSTraceUnit rootUnit = null;
    /**
     * UUIDs of units started but not yet finished; the synchronized wrapper makes each single add
     * or remove atomic.
     */
    public final Set<UUID> runningUuids = Collections.synchronizedSet(new HashSet());
    private boolean completed = false;
    /**
     * Stays 0 until complete() or setCompleteTime runs; while it is 0, filterUnit drops every unit
     * with a positive entry time, so serializing first needs completion.
     */
    private long completeTime;
    /**
     * Only pageLoading changes output, through relativeExitTime.
     */
    private TraceModel.PageType traceType = null;

    public TraceTree(NBSTraceUnit nBSTraceUnit, TraceModel.PageType pageType) {
        AppMethodBeat.i(52462);
        this.units = new ConcurrentHashMap<>();
        this.startTime = System.currentTimeMillis();
        this.rootUnit = nBSTraceUnit;
        // The root's entry time is overwritten with construction time, so it matches startTime to
        // within a clock tick and serializes as about 0.
        this.rootUnit.entryTimestamp = System.currentTimeMillis();
        this.rootUnit.nodeType = 0;
        this.traceType = pageType;
        AppMethodBeat.o(52462);
    }

    public long getCompleteTime() {
        return this.completeTime;
    }

    public void setCompleteTime(long j) {
        this.completeTime = j;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long j) {
        this.startTime = j;
    }

    public long getRootExitTime() {
        return this.rootUnit.exitTimestamp;
    }

    public NBSTraceUnit getRootUnit() {
        return this.rootUnit;
    }

    public ConcurrentHashMap<UUID, NBSUnit> getUnits() {
        return this.units;
    }

    @Override
    public JsonObject asJsonObject() {
        AppMethodBeat.i(52463);
        JsonObject jsonObject = new JsonObject();
        // cpu and mem are always empty here; stacks holds the root's array, which is null when the
        // root itself is filtered out.
        jsonObject.add("cpu", new JsonArray());
        jsonObject.add("mem", new JsonArray());
        jsonObject.add("stacks", buildTreeArray((NBSUnit) this.rootUnit));
        AppMethodBeat.o(52463);
        return jsonObject;
    }

    public JsonObject toStackJsonObject() {
        AppMethodBeat.i(52464);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("cpu", new JsonArray());
        jsonObject.add("mem", new JsonArray());
        // Same shape as asJsonObject; only the way children are found differs.
        jsonObject.add("stacks", toStackArray(this.rootUnit));
        AppMethodBeat.o(52464);
        return jsonObject;
    }

    public void addRunning(NBSUnit nBSUnit) {
        AppMethodBeat.i(52465);
        this.runningUuids.add(nBSUnit.myUUID);
        AppMethodBeat.o(52465);
    }

    public void markFinished(NBSUnit nBSUnit) {
        AppMethodBeat.i(52466);
        // A unit never passed to addRunning still lands in the map; the remove is then a no-op.
        this.runningUuids.remove(nBSUnit.myUUID);
        this.units.put(nBSUnit.myUUID, nBSUnit);
        AppMethodBeat.o(52466);
    }

    public boolean hasRunning() {
        AppMethodBeat.i(52467);
        // XOR with true negates, so this is true while any unit is still running, despite the
        // local name.
        boolean isEmpty = true ^ this.runningUuids.isEmpty();
        AppMethodBeat.o(52467);
        return isEmpty;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public TraceTree complete() {
        AppMethodBeat.i(52468);
        // A repeat call returns null and leaves the timestamps unchanged, so only the first caller
        // gets the tree back.
        if (this.completed) {
            AppMethodBeat.o(52468);
            return null;
        }
        AgentLog.log("Completing slowStartTrace trace size of " + this.units.size());
        this.completed = true;
        this.rootUnit.exitTimestamp = System.currentTimeMillis();
        // Completion time equals the root's exit; e.g. startTime 1000 and completion at 1800 give
        // getDuration 800.
        this.completeTime = this.rootUnit.exitTimestamp;
        AppMethodBeat.o(52468);
        return this;
    }

    private long toRelative(long j) {
        // -1 is a sentinel passed through unchanged; otherwise startTime 1000 and a value of 1250
        // give 250.
        return j == -1 ? j : j - this.startTime;
    }

    private long relativeExitTime(NBSTraceUnit nBSTraceUnit) {
        TraceModel.PageType pageType = this.traceType;
        // filterUnit runs before this in both serializers and sets isPageLoadEnd on async units
        // ending after completion, so in page-loading traces those units report -1 as their exit.
        if (pageType == TraceModel.PageType.pageLoading && nBSTraceUnit.isPageLoadEnd) {
            return -1L;
        }
        return nBSTraceUnit.exitTimestamp == -1 ? nBSTraceUnit.exitTimestamp : nBSTraceUnit.exitTimestamp - this.startTime;
    }

    public JsonArray toStackArray(NBSUnit nBSUnit) {
        AppMethodBeat.i(52469);
        if (!(nBSUnit instanceof NBSTraceUnit)) {
            AppMethodBeat.o(52469);
            return null;
        }
        NBSTraceUnit nBSTraceUnit = (NBSTraceUnit) nBSUnit;
        // A network segment with no params or an empty URL is dropped along with its whole
        // subtree.
        if (nBSTraceUnit.segmentType == TraceModel.SegmentType.NETWORK.getValue() && (nBSTraceUnit.segmentParams == null || StringUtil.isEmpty(nBSTraceUnit.segmentParams.getUrl()))) {
            AppMethodBeat.o(52469);
            return null;
        } else if (filterUnit(nBSTraceUnit)) {
            AppMethodBeat.o(52469);
            return null;
        } else {
            JsonArray jsonArray = new JsonArray();
            // Layout: [start, entry, exit, metricName, segmentType, callType, [threadId,
            // threadName], params, children, nodeType]; sync units report 0 as start, others their
            // relative entry time.
            jsonArray.add(new JsonPrimitive(Long.valueOf(nBSTraceUnit.callType == TraceModel.CallType.SYNC.getValue() ? 0L : toRelative(nBSTraceUnit.entryTimestamp))));
            jsonArray.add(new JsonPrimitive(Long.valueOf(toRelative(nBSTraceUnit.entryTimestamp))));
            jsonArray.add(new JsonPrimitive(Long.valueOf(relativeExitTime(nBSTraceUnit))));
            jsonArray.add(new JsonPrimitive(nBSTraceUnit.metricName));
            jsonArray.add(new JsonPrimitive(Integer.valueOf(nBSTraceUnit.segmentType)));
            jsonArray.add(new JsonPrimitive(Integer.valueOf(nBSTraceUnit.callType)));
            jsonArray.add(toThreadArray(nBSTraceUnit.threadId, nBSTraceUnit.threadName));
            jsonArray.add(nBSTraceUnit.completeSegmentParams());
            ArrayList arrayList = new ArrayList();
            JsonArray jsonArray2 = new JsonArray();
            // Children are found by their parent UUID among the finished units
            if (nBSTraceUnit.myUUID != null) {
                for (Map.Entry<UUID, NBSUnit> entry : this.units.entrySet()) {
                    if (nBSTraceUnit.myUUID == entry.getValue().parentUUID) {
                        arrayList.add(entry.getValue());
                    }
                }
            }
            // Children are emitted in ascending entry order; a child that returns null (filtered)
            // is left out.
            sortByEntry(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                JsonArray stackArray = toStackArray((NBSUnit) it.next());
                if (stackArray != null) {
                    jsonArray2.add(stackArray);
                }
            }
            jsonArray.add(jsonArray2);
            jsonArray.add(new JsonPrimitive(Integer.valueOf(nBSTraceUnit.nodeType)));
            AppMethodBeat.o(52469);
            return jsonArray;
        }
    }

    /**
     * In-place exchange sort, quadratic in list size, ascending by entryTimestamp; e.g. [30,10,20]
     * becomes [10,30,20] after the first pass, then [10,20,30].
     */
    public void sortByEntry(List<NBSUnit> list) {
        AppMethodBeat.i(52470);
        for (int i = 0; i < list.size(); i++) {
            for (int i2 = i + 1; i2 < list.size(); i2++) {
                if (list.get(i).entryTimestamp > list.get(i2).entryTimestamp) {
                    NBSUnit nBSUnit = list.get(i);
                    list.set(i, list.get(i2));
                    list.set(i2, nBSUnit);
                }
            }
        }
        AppMethodBeat.o(52470);
    }

    protected JsonArray buildTreeArray(NBSUnit nBSUnit) {
        AppMethodBeat.i(52471);
        if (!(nBSUnit instanceof NBSTraceUnit)) {
            AppMethodBeat.o(52471);
            return null;
        }
        NBSTraceUnit nBSTraceUnit = (NBSTraceUnit) nBSUnit;
        JsonArray jsonArray = new JsonArray();
        if (nBSTraceUnit.segmentType == TraceModel.SegmentType.NETWORK.getValue() && (nBSTraceUnit.segmentParams == null || StringUtil.isEmpty(nBSTraceUnit.segmentParams.getUrl()))) {
            AppMethodBeat.o(52471);
            return null;
        } else if (filterUnit(nBSTraceUnit)) {
            AppMethodBeat.o(52471);
            return null;
        } else {
            jsonArray.add(new JsonPrimitive(Long.valueOf(nBSTraceUnit.callType == TraceModel.CallType.SYNC.getValue() ? 0L : toRelative(nBSTraceUnit.entryTimestamp))));
            jsonArray.add(new JsonPrimitive(Long.valueOf(toRelative(nBSTraceUnit.entryTimestamp))));
            jsonArray.add(new JsonPrimitive(Long.valueOf(relativeExitTime(nBSTraceUnit))));
            jsonArray.add(new JsonPrimitive(nBSTraceUnit.metricName));
            jsonArray.add(new JsonPrimitive(Integer.valueOf(nBSTraceUnit.segmentType)));
            jsonArray.add(new JsonPrimitive(Integer.valueOf(nBSTraceUnit.callType)));
            jsonArray.add(toThreadArray(nBSTraceUnit.threadId, nBSTraceUnit.threadName));
            jsonArray.add(nBSTraceUnit.completeSegmentParams());
            JsonArray jsonArray2 = new JsonArray();
            ArrayList<NBSUnit> arrayList = new ArrayList();
            // Child UUIDs with no entry in the map (still running or never finished) are skipped.
            if (!((NBSTraceUnit) nBSUnit).getChildren().isEmpty()) {
                for (UUID uuid : nBSUnit.getChildren()) {
                    NBSUnit nBSUnit2 = this.units.get(uuid);
                    if (nBSUnit2 != null) {
                        arrayList.add(nBSUnit2);
                    }
                }
            }
            sortByEntry(arrayList);
            for (NBSUnit nBSUnit3 : arrayList) {
                if (nBSUnit3 != null) {
                    JsonArray buildTreeArray = buildTreeArray(nBSUnit3);
                    if (buildTreeArray != null) {
                        jsonArray2.add(buildTreeArray);
                    }
                }
            }
            jsonArray.add(jsonArray2);
            jsonArray.add(new JsonPrimitive(Integer.valueOf(nBSTraceUnit.nodeType)));
            AppMethodBeat.o(52471);
            return jsonArray;
        }
    }

    // Drops units that started after completion; clamps async exit times and flags those ending after completion
    private boolean filterUnit(NBSTraceUnit nBSTraceUnit) {
        AppMethodBeat.i(52472);
        // E.g. completeTime 1800 and entry 1900: the unit and all its descendants are omitted.
        if (nBSTraceUnit.entryTimestamp > this.completeTime) {
            AppMethodBeat.o(52472);
            return true;
        }
        if (nBSTraceUnit.callType == TraceModel.CallType.ASYNC.getValue()) {
            // An async exit before its entry, such as the -1 sentinel with entry 1500, is clamped
            // to 1500, giving zero duration; the unit itself is changed, so later serializations
            // see the clamped value.
            if (nBSTraceUnit.entryTimestamp > nBSTraceUnit.exitTimestamp) {
                nBSTraceUnit.exitTimestamp = nBSTraceUnit.entryTimestamp;
            }
            // The flag stays on the unit, so it persists into any later serialization as well.
            if (nBSTraceUnit.exitTimestamp > getCompleteTime()) {
                nBSTraceUnit.isPageLoadEnd = true;
            }
        }
        AppMethodBeat.o(52472);
        return false;
    }

    public JsonArray toThreadArray(long j, String str) {
        AppMethodBeat.i(52473);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(Long.valueOf(j)));
        // A null name becomes the empty string, so the pair always has both entries.
        if (str == null) {
            str = "";
        }
        jsonArray.add(new JsonPrimitive(str));
        AppMethodBeat.o(52473);
        return jsonArray;
    }

    public long getRootDuration() {
        // Meaningful only after complete() has set the root's exit; otherwise it uses whatever
        // exit value the root already holds.
        return this.rootUnit.exitTimestamp - this.rootUnit.entryTimestamp;
    }

    public long getDuration() {
        // Can differ from getRootDuration when setStartTime or setCompleteTime has changed either
        // end.
        return this.completeTime - this.startTime;
    }
}
