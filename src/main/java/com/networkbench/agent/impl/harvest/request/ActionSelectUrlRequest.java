/*
 * Builds the request for the /getMobileAPIHost endpoint and post-processes its reply. The raw text
 * is kept as the result message, parsed into the response, then passed to the base handler.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ActionSelectUrlRequest extends HarvestRequest {
    public ActionSelectUrlRequest(String url, boolean harvestStartup) {
        super(url, harvestStartup);
    }

    @Override
    public String getUrlPath() {
        AppMethodBeat.i(53321);
        String path = buildUrl("/getMobileAPIHost");
        AppMethodBeat.o(53321);
        return path;
    }

    @Override
    public HarvestResponse handleResponse(String responseContent, HarvestResponse rsp) {
        AppMethodBeat.i(53322);
        // Stored before parsing, so the raw text survives even when parseResult throws.
        rsp.setResultMessage(responseContent);
        try {
            rsp.parseResult(responseContent);
        } catch (Exception e) {
            log.error("ActionSelectUrl get response error", e);
        }
        // Runs whether or not parsing succeeded.
        HarvestResponse harvestResponse = super.handleResponse(responseContent, rsp);
        AppMethodBeat.o(53322);
        return harvestResponse;
    }
}
