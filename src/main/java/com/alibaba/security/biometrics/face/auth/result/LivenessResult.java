package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

/**
 * Outcome of one liveness session, sent to the caller as K_RESULT_DATA: end time, result code and
 * retry count.
 */
public class LivenessResult implements Serializable {
    private long et;
    private int r;
    private int rt;

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }
}
