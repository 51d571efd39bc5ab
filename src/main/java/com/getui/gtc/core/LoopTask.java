/*
 * Runnable that, on each run, calls CoreLogic.checkInterval with CoreConfig.idleTimeout and then
 * CoreLogic.runLoopTask on the held CoreLogic; any Throwable is caught, so nothing escapes run.
 */
package com.getui.gtc.core;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class LoopTask implements Runnable {
    final CoreLogic logic;

    LoopTask(CoreLogic coreLogic) {
        this.logic = coreLogic;
    }

    @Override
    public final void run() {
        AppMethodBeat.i(46784);
        try {
            CoreLogic.checkInterval(CoreConfig.idleTimeout);
            CoreLogic.runLoopTask(this.logic);
        } catch (Throwable th) {
            String[] strArr = {"GtcCoreLogic_", " startLoopTask error : " + th.toString()};
        }
        AppMethodBeat.o(46784);
    }
}
