/*
 * Runnable for the sign-in loop: each run calls checkInterval with 20000, adds one to
 * CoreLogic.beginSigninLoopCount, and once that count has reached 9 and a future is stored,
 * cancels the future and finishes the loop.
 */
package com.getui.gtc.core;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class SigninTask implements Runnable {
    final CoreLogic logic;

    SigninTask(CoreLogic coreLogic) {
        this.logic = coreLogic;
    }

    @Override
    public final void run() {
        AppMethodBeat.i(46785);
        try {
            (new String[1])[0] = "beginSigninTask run , mBeginSigninLoopCount = " + this.logic.beginSigninLoopCount;
            CoreLogic.checkInterval(20000L);
            // stop the signin loop after enough rounds
            if (this.logic.beginSigninLoopCount >= 9 && this.logic.signinFuture != null) {
                this.logic.signinFuture.cancel(true);
                CoreLogic.finishSigninLoop(this.logic);
            }
            this.logic.beginSigninLoopCount++;
        } catch (Exception e) {
            String[] strArr = {"GtcCoreLogic_", "beginTask error :" + e.toString()};
        }
        AppMethodBeat.o(46785);
    }
}
