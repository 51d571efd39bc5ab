/*
 * Builds a log header of the start text, SDK type and app id joined by pipes, with no trailing
 * pipe; addWrap is ignored.
 */
package com.igexin.push.core.report;

import com.igexin.push.core.CoreConstants;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BasicFormatter implements LogFormatter {
    @Override
    public String format(boolean addWrap, String start) {
        AppMethodBeat.i(50652);
        String str = start + "|" + CoreConstants.sdkType + "|" + CoreConstants.appId;
        AppMethodBeat.o(50652);
        return str;
    }
}
