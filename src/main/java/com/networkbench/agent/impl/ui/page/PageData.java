/*
 * Holds page metrics in a bounded list whose capacity is the configured `getUiPages()` value,
 * under the member "pages" with type "pageMetrics". When capacity is reached, the oldest entries
 * are dropped first.
 */
package com.networkbench.agent.impl.ui.page;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.log.Logger;
import com.networkbench.agent.impl.ui.event.EventActions;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class PageData extends EventActions {
    public PageData() {
        this.arrayKey = "pages";
        this.type = "pageMetrics";
    }

    /**
     * If the whole list fits, it is appended in one call. Otherwise each item goes through `add`,
     * which evicts as needed. For example, with a limit of 5 and 4 stored items, adding 2 gives
     * 4+2>5, so the items go one by one. The first fits (4+1), and the second evicts index 0,
     * leaving 5 items. With an empty store, a limit of 3 and 5 incoming items, only the last 3
     * remain.
     */
    public void addPages(List<HarvestableArray> list) {
        AppMethodBeat.i(52355);
        if (exceedsLimit(list.size())) {
            for (HarvestableArray array : list) {
                add(array);
            }
        } else {
            this.items.addAll(list);
        }
        AppMethodBeat.o(52355);
    }

    @Override
    public void add(HarvestableArray harvestableArray) {
        AppMethodBeat.i(52356);
        try {
            // At most one item is removed per call, the one at index 0, which is the oldest.
            if (exceedsLimit(1)) {
                this.items.remove(0);
            }
            this.items.add(harvestableArray);
        } catch (Throwable th) {
            Logger.i("NBSPageData add() has an error : " + th);
        }
        AppMethodBeat.o(52356);
    }

    /**
     * True when adding `i` more items would take the size past the configured limit. A size equal
     * to the limit is still allowed.
     */
    private boolean exceedsLimit(int i) {
        AppMethodBeat.i(52357);
        if (this.items.size() + i > Harvest.getInstance().getConfiguration().getUiPages()) {
            AppMethodBeat.o(52357);
            return true;
        }
        AppMethodBeat.o(52357);
        return false;
    }
}
