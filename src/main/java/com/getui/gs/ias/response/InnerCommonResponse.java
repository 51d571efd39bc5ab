/*
 * Holds the inner status block of an upload reply, filled through setters by
 * PageEventUploadResponse. errmsg and cost can be set but are only read back through toString.
 */
package com.getui.gs.ias.response;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class InnerCommonResponse {

    /**
     * Fields left unset stay 0 or null, so an errno of 0 may mean success or that no errno was
     * sent.
     */
    protected int errno;
    protected String errmsg;
    protected String cost;
    protected int result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(46322);
        String s = "InnerCommonResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", cost='" + cost + '\'' +
                ", result='" + result + '\'' +
                '}';
        AppMethodBeat.o(46322);
        return s;
    }

}
