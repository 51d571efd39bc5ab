package com.alibaba.security.biometrics.face.auth.result;

/**
 * Outcome of one liveness session, sent to the caller as K_RESULT_DATA: end time and result code (as an action's),
 * and retry count.
 */
public class LivenessResult extends ActionResult {
    private int rt;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }
}
