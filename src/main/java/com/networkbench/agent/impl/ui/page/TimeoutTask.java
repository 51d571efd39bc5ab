/*
 * When run, stops the given page idle handler with the timeout reason, clears its entries and
 * removes it from `IdleTracker` under the handler's name. The removal works only if that name
 * matches the key used at registration.
 */
package com.networkbench.agent.impl.ui.page;

import com.networkbench.agent.impl.ui.trace.TraceTypes;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TimeoutTask implements Runnable {
    PageIdleHandler page;
    IdleListener listener;

    public TimeoutTask(PageIdleHandler pageIdleHandler, IdleListener idleListener) {
        this.page = pageIdleHandler;
        this.listener = idleListener;
    }

    @Override
    public void run() {
        AppMethodBeat.i(52375);
        this.page.stop(TraceTypes.StopReason.timeOut);
        this.page.entries.clear();
        IdleTracker.unregister(this.page.name);
        AppMethodBeat.o(52375);
    }
}
