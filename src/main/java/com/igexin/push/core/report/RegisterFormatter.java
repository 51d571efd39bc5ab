/*
 * Formats a registration log line of start, client id, the literal register and SDK version,
 * pipe-separated; addWrap is ignored.
 */
package com.igexin.push.core.report;

import com.igexin.push.core.CoreConstants;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RegisterFormatter implements LogFormatter {
    @Override
    public String format(boolean addWrap, String start) {
        AppMethodBeat.i(50638);
        String log = start + "|" + CoreConstants.clientId + "|" + "register" + "|" + CoreConstants.sdkVersion;
        AppMethodBeat.o(50638);
        return log;
    }
}
