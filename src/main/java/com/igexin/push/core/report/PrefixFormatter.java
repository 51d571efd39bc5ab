/*
 * Same header as BasicFormatter (start, SDK type, app id), but ending with a pipe so further
 * fields can be appended directly.
 */
package com.igexin.push.core.report;

import com.igexin.push.core.CoreConstants;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PrefixFormatter implements LogFormatter {
    @Override
    public String format(boolean addWrap, String start) {
        AppMethodBeat.i(50651);
        String str = start + "|" + CoreConstants.sdkType + "|" + CoreConstants.appId + "|";
        AppMethodBeat.o(50651);
        return str;
    }
}
