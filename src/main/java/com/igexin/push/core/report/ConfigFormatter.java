/*
 * Builds a pipe-separated configuration log line of start, SDK type, app id, push id, server host
 * and port, and heartbeat interval, ending with a trailing pipe. The interval comes from
 * PushConfig when positive and from CoreState otherwise; addWrap is ignored.
 */
package com.igexin.push.core.report;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.CoreState;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ConfigFormatter implements LogFormatter {
    @Override
    public String format(boolean addWrap, String start) {
        AppMethodBeat.i(50650);
        // Read unconditionally, but only used when no positive configured value exists.
        long defaultInterval = CoreState.getInstance().heartbeatInterval;
        long interval;
        // a configured heartbeat in seconds overrides the current interval
        if (PushConfig.heartbeatSeconds > 0) {
            // Converts seconds to milliseconds, so 270 becomes 270000.
            interval = PushConfig.heartbeatSeconds * 1000;
        } else {
            interval = defaultInterval;
        }
        // Host and port are joined by a comma so they stay one pipe-delimited field.
        String str = PushConfig.serverHost + "," + PushConfig.serverPort;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(start);
        stringBuilder.append("|");
        stringBuilder.append(CoreConstants.sdkType);
        stringBuilder.append("|");
        stringBuilder.append(CoreConstants.appId);
        stringBuilder.append("|");
        stringBuilder.append(CoreConstants.pushId);
        stringBuilder.append("|");
        stringBuilder.append(str);
        stringBuilder.append("|");
        stringBuilder.append(interval);
        stringBuilder.append("|");
        String log = stringBuilder.toString();
        AppMethodBeat.o(50650);
        return log;
    }
}
