/*
 * Groups page metrics by a string key and, once a group has gone quiet, merges it into one kind-3
 * `PageMetric`. `track` adds metrics to their group. `harvest` finds groups in which no member
 * exited within the last `staleMillis`. For each such group, it takes the earliest-entering member
 * as the base and computes offsets from its entry time. It then builds a fresh page trace tree
 * that absorbs every member's units and relinks call units by time nesting. Harvested keys are
 * removed whether or not the merged page is kept, so overdue groups are discarded.
 */
package com.networkbench.agent.impl.ui.page;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSUnit;
import com.networkbench.agent.impl.trace.segment.TraceTree;
import com.networkbench.agent.impl.ui.trace.TraceTypes;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageTracer {
    /**
     * Quiet period in milliseconds. A group is harvested only when every member's exit time is at
     * least this old, or lies in the future.
     */
    public static int staleMillis = 8000;
    /**
     * Concurrent map with copy-on-write sets; track and harvest hold the class lock while using it.
     */
    private static Map<String, Set<PageMetric>> pending = new ConcurrentHashMap();

    /**
     * Not synchronized, so it can clear the map while `track` or `harvest` is running.
     */
    public static void clear() {
        AppMethodBeat.i(52358);
        pending.clear();
        AppMethodBeat.o(52358);
    }

    public static synchronized void track(PageMetric pageMetric, String str) {
        AppMethodBeat.i(52359);
        // Null metrics or keys are ignored.
        if (pageMetric == null || str == null) {
            AppMethodBeat.o(52359);
            return;
        }
        if (hasPending(str)) {
            pending.get(str).add(pageMetric);
        } else {
            pending.put(str, newSet(pageMetric));
        }
        AppMethodBeat.o(52359);
    }

    public static boolean hasPending(String str) {
        AppMethodBeat.i(52360);
        if (pending.containsKey(str)) {
            AppMethodBeat.o(52360);
            return true;
        }
        AppMethodBeat.o(52360);
        return false;
    }

    private static Set<PageMetric> newSet(PageMetric pageMetric) {
        AppMethodBeat.i(52361);
        Set copyOnWriteArraySet = new CopyOnWriteArraySet();
        copyOnWriteArraySet.add(pageMetric);
        AppMethodBeat.o(52361);
        return copyOnWriteArraySet;
    }

    /**
     * Builds merged pages first and removes their keys after the loop. A null or overdue merge
     * still has its key removed, so those metrics are dropped for good.
     */
    public static synchronized List<HarvestableArray> harvest() {
        AppMethodBeat.i(52362);
        List<HarvestableArray> arrayList = new ArrayList();
        List<String> arrayList2 = new ArrayList();
        for (Map.Entry<String, Set<PageMetric>> entry : pending.entrySet()) {
            Set<PageMetric> set = entry.getValue();
            if (allExpired(set)) {
                arrayList2.add(entry.getKey().toString());
                PageMetric buildPage = buildPage(set);
                if (!(buildPage == null || buildPage.isOverdue())) {
                    arrayList.add(buildPage);
                }
            }
        }
        for (String remove : arrayList2) {
            pending.remove(remove);
        }
        AppMethodBeat.o(52362);
        return arrayList;
    }

    /**
     * Worked example: entries at 1000 and 1200, exits at 1500 and 3000, and create times 2500 and
     * 0. Then `maxExitTime` is 3000 and `maxEndTime` is 2500, giving `PageMetric(3, 2000, 1500,
     * ...)`. Its unit starts at 1000, completes at 2500 and has a root exit of 3000. An empty set
     * returns null.
     */
    private static PageMetric buildPage(Set<PageMetric> set) {
        AppMethodBeat.i(52363);
        PageMetric findEarliest = findEarliest(set);
        if (findEarliest != null) {
            finishPage(findEarliest);
            long entryTime = findEarliest.getEntryTime();
            long maxExitTime = maxExitTime(set);
            long maxEndTime = maxEndTime(set);
            // When no member has a create time above zero, the merged end falls back to the latest
            // exit.
            if (maxEndTime == 0) {
                maxEndTime = maxExitTime;
            }
            findEarliest = new PageMetric(3, maxExitTime - entryTime, maxEndTime - entryTime, findEarliest.getTree(), buildUnit(collectUnits(set), entryTime, maxEndTime, maxExitTime));
        } else {
            findEarliest = null;
        }
        AppMethodBeat.o(52363);
        return findEarliest;
    }

    // True when no metric in the set has exited within the last staleMillis.
    private static boolean allExpired(Set<PageMetric> set) {
        AppMethodBeat.i(52364);
        for (PageMetric pageMetric : set) {
            // For example, with now at 10000, an exit at 3000 is 7000 old and below 8000, so the
            // group is not yet expired. An exit at 12000 gives a negative difference and does not
            // block expiry.
            if (System.currentTimeMillis() - pageMetric.getExitTime() >= 0 && System.currentTimeMillis() - pageMetric.getExitTime() < staleMillis) {
                AppMethodBeat.o(52364);
                return false;
            }
        }
        AppMethodBeat.o(52364);
        return true;
    }

    private static void finishPage(PageMetric pageMetric) {
        AppMethodBeat.i(52365);
        pageMetric.discard();
        AppMethodBeat.o(52365);
    }

    /**
     * Keeps the first member on ties, following the set's insertion order. Returns null for an
     * empty set.
     */
    private static PageMetric findEarliest(Set<PageMetric> set) {
        PageMetric pageMetric = null;
        AppMethodBeat.i(52366);
        if (set.size() > 0) {
            for (PageMetric pageMetric2 : set) {
                if (pageMetric == null) {
                    pageMetric = pageMetric2;
                }
                if (pageMetric.getEntryTime() > pageMetric2.getEntryTime()) {
                    pageMetric = pageMetric2;
                }
            }
        }
        AppMethodBeat.o(52366);
        return pageMetric;
    }

    private static List<TraceTree> collectUnits(Set<PageMetric> set) {
        AppMethodBeat.i(52367);
        List<TraceTree> arrayList = new ArrayList();
        if (set.size() > 0) {
            for (PageMetric unit : set) {
                arrayList.add(unit.getUnit());
            }
        }
        AppMethodBeat.o(52367);
        return arrayList;
    }

    /**
     * Starts at 0, so an empty set or all non-positive exit times yield 0. `maxEndTime` below
     * works the same way on create times.
     */
    private static long maxExitTime(Set<PageMetric> set) {
        long j = 0;
        AppMethodBeat.i(52368);
        if (set.size() > 0) {
            for (PageMetric pageMetric : set) {
                if (j < pageMetric.getExitTime()) {
                    j = pageMetric.getExitTime();
                }
            }
        }
        AppMethodBeat.o(52368);
        return j;
    }

    private static long maxEndTime(Set<PageMetric> set) {
        long j = 0;
        AppMethodBeat.i(52369);
        if (set.size() > 0) {
            for (PageMetric pageMetric : set) {
                if (j < pageMetric.getCreateTime()) {
                    j = pageMetric.getCreateTime();
                }
            }
        }
        AppMethodBeat.o(52369);
        return j;
    }

    /**
     * Builds the page root, copies each member's units into it, then reassigns parents for call
     * units across the combined map.
     */
    private static TraceTree buildUnit(List<TraceTree> list, long j, long j2, long j3) {
        AppMethodBeat.i(52370);
        TraceTree newPageUnit = newPageUnit(j, j2, j3);
        for (TraceTree mergeUnits : list) {
            mergeUnits(mergeUnits, newPageUnit);
        }
        linkParents(newPageUnit.getUnits(), newPageUnit.rootUnit);
        AppMethodBeat.o(52370);
        return newPageUnit;
    }

    /**
     * The tree's start and complete times are the entry and the latest end. The root unit spans
     * from the entry to the latest exit and is marked as a UI-thread call unit.
     */
    private static TraceTree newPageUnit(long j, long j2, long j3) {
        AppMethodBeat.i(52371);
        TraceTree traceTree = new TraceTree(new NBSTraceUnit(), TraceTypes.PageType.pageLoading);
        traceTree.complete();
        traceTree.rootUnit.metricName = "pageLoading";
        traceTree.rootUnit.setUnitThreadWithUIThread();
        traceTree.rootUnit.segmentType = 0;
        traceTree.rootUnit.callType = 1;
        traceTree.rootUnit.nodeType = 2;
        traceTree.setStartTime(j);
        traceTree.setCompleteTime(j2);
        traceTree.rootUnit.entryTimestamp = j;
        traceTree.rootUnit.exitTimestamp = j3;
        AppMethodBeat.o(52371);
        return traceTree;
    }

    /**
     * Moves the source tree's direct children under the target root by changing their `parentUUID`
     * in place. A child counts as direct when its `parentUUID` is the same object as the source
     * root's `myUUID`. If a UUID is already in the target, the existing unit is kept.
     */
    private static void mergeUnits(TraceTree traceTree, TraceTree traceTree2) {
        AppMethodBeat.i(52372);
        if (traceTree.getUnits() == null) {
            AppMethodBeat.o(52372);
            return;
        }
        for (Map.Entry<UUID, NBSUnit> entry : traceTree.getUnits().entrySet()) {
            if (entry.getValue().parentUUID == traceTree.rootUnit.myUUID) {
                entry.getValue().parentUUID = traceTree2.rootUnit.myUUID;
            }
            if (!traceTree2.getUnits().containsKey(entry.getKey())) {
                traceTree2.getUnits().put(entry.getKey(), entry.getValue());
            }
        }
        AppMethodBeat.o(52372);
    }

    // Attaches each call unit to the innermost call enclosing it, else to the given root.
    public static void linkParents(Map<UUID, NBSUnit> map, NBSUnit nBSUnit) {
        AppMethodBeat.i(52373);
        Object[] toArray = map.values().toArray();
        List arrayList = new ArrayList();
        // Only units with `callType` 1 are relinked. Other units keep whatever parent they already
        // have.
        for (int i = 0; i < toArray.length; i++) {
            if (((NBSTraceUnit) toArray[i]).callType == 1) {
                arrayList.add(toArray[i]);
            }
        }
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            NBSUnit nBSUnit2 = null;
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                // A candidate encloses unit `i2` when `i2`'s entry falls strictly between the
                // candidate's entry and exit. Among enclosing candidates, the one that entered
                // latest wins. For example, with A spanning 0–100, B spanning 10–90 and C spanning
                // 20–30, C gets B as its parent, and B gets A.
                if (((NBSUnit) arrayList.get(i2)).entryTimestamp > ((NBSUnit) arrayList.get(i3)).entryTimestamp && ((NBSUnit) arrayList.get(i2)).entryTimestamp < ((NBSUnit) arrayList.get(i3)).exitTimestamp && (nBSUnit2 == null || (nBSUnit2 != null && nBSUnit2.entryTimestamp < ((NBSUnit) arrayList.get(i3)).entryTimestamp))) {
                    nBSUnit2 = (NBSUnit) arrayList.get(i3);
                }
            }
            if (nBSUnit2 != null) {
                ((NBSUnit) arrayList.get(i2)).parentUUID = nBSUnit2.myUUID;
            }
            // When no enclosing call is found, any parent set earlier, such as by `mergeUnits`, is
            // replaced with the root.
            if (!(((NBSUnit) arrayList.get(i2)).parentUUID != null && nBSUnit2 != null)) {
                ((NBSUnit) arrayList.get(i2)).parentUUID = nBSUnit.myUUID;
            }
        }
        AppMethodBeat.o(52373);
    }
}
