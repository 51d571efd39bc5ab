package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

/**
 * Outcome of the current action of a liveness session: end time and result code.
 */
public class ActionResult implements Serializable {
    private long et;
    private int r;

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
}
