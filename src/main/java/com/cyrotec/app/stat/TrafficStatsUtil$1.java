/*
 * Rx callback that runs its owning TrafficStatsUtil's upload of stored traffic rows and ignores
 * the emitted value; uploadTraffic attaches it with doOnNext on a new-thread scheduler so the
 * database read and log push leave the main thread.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

public class TrafficStatsUtil$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TrafficStatsUtil statsUtil;

    TrafficStatsUtil$1(TrafficStatsUtil trafficStatsUtil) {
        this.statsUtil = trafficStatsUtil;
    }

    @Override
    public void call(Object obj) {
        AppMethodBeat.i(70428);
        // If PatchProxy reports the call as handled by a patch, the upload is skipped.
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2386, new Class[]{Object.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70428);
            return;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/stat/TrafficStatsUtil$1", "rx");
        this.statsUtil.uploadLocalStats();
        AppMethodBeat.o(70428);
    }
}
