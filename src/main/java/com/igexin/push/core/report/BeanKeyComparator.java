/*
 * Orders PushTask objects by the natural order of their keys. The comparator is raw, so compare
 * casts both arguments and any other element type throws ClassCastException.
 */
package com.igexin.push.core.report;

import com.igexin.push.core.bean.PushTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Comparator;

class BeanKeyComparator implements Comparator
{
    final StatCollector collector;

    BeanKeyComparator(StatCollector collector) {
        this.collector = collector;
    }

    public int compareByKey(PushTask o1, PushTask o2) {
        AppMethodBeat.i(50647);
        // Equal keys return 0 straight away, and the exit mark is recorded before this early
        // return so entry and exit stay paired; a null key in o1 throws NullPointerException.
        if (o1.getKey().equals(o2.getKey())) {
            AppMethodBeat.o(50647);
            return 0;
        }
        int i = o1.getKey().compareTo(o2.getKey());
        AppMethodBeat.o(50647);
        return i;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        AppMethodBeat.i(50648);
        int compareByKey = compareByKey((PushTask) obj, (PushTask) obj2);
        AppMethodBeat.o(50648);
        return compareByKey;
    }
}
