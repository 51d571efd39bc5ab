/*
 * Base for replies carrying a top-level errno and errmsg; subclasses assign the protected fields
 * directly, and errno stays 0 when never set.
 */
package com.getui.gs.ias.response;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class OuterCommonResponse {

    protected int errno;
    protected String errmsg;

    public int getErrno() {
        return errno;
    }


    @Override
    public String toString() {
        AppMethodBeat.i(46323);
        String s = "OuterCommonResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                '}';
        AppMethodBeat.o(46323);
        return s;
    }
}
