/*
 * Queries /getMobileResourceHost instead of /getMobileAPIHost and inherits the reply handling that
 * keeps the raw text as the result message, parses it and logs parse errors.
 */
package com.networkbench.agent.impl.harvest.request;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class MobileResourceHostRequest extends ActionSelectUrlRequest {
    public MobileResourceHostRequest(String url, boolean harvestStartup) {
        super(url, harvestStartup);
    }

    @Override
    public String getUrlPath() {
        AppMethodBeat.i(53341);
        String path = buildUrl("/getMobileResourceHost");
        AppMethodBeat.o(53341);
        return path;
    }
}
