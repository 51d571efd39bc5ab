/*
 * Builds the user report request to /reportUser with the HTTP data version and token. Its reply is
 * kept as the result message as raw text, parsed, and passed to the base handler.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserReportRequest extends HarvestRequest {
    public UserReportRequest(String url, boolean harvestStartup) {
        super(url, harvestStartup);
    }

    @Override
    public String getUrlPath() {
        AppMethodBeat.i(53347);
        String path = buildUrl("/reportUser?version=" + NBSAgent.getHttpDataVersion() + "&token=" + AgentConfig.getInstance().getToken());
        AppMethodBeat.o(53347);
        return path;
    }

    @Override
    public HarvestResponse handleResponse(String responseContent, HarvestResponse rsp) {
        AppMethodBeat.i(53348);
        // Set before parsing, so the message survives a parse failure.
        rsp.setResultMessage(responseContent);
        try {
            // Parse exceptions are ignored without logging, unlike in the action-select request.
            rsp.parseResult(responseContent);
        } catch (Exception e) {
        }
        HarvestResponse harvestResponse = super.handleResponse(responseContent, rsp);
        AppMethodBeat.o(53348);
        return harvestResponse;
    }
}
