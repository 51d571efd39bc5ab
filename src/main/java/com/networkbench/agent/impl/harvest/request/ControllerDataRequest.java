/*
 * Builds the controller request, whose query carries the agent version and the configured token.
 * Its reply is stored as the response body, parsed, and handed to the base handler.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ControllerDataRequest extends HarvestRequest {
    public ControllerDataRequest(String url, boolean harvestStartup) {
        super(url, harvestStartup);
    }

    @Override
    public String getUrlPath() {
        AppMethodBeat.i(53331);
        // Uses NBSAgent.getVersion(), not the HTTP data version that the metric and user report
        // requests send; both values are appended as they are.
        String path = buildUrl("/ctl/optimus?version=" + NBSAgent.getVersion() + "&token=" + AgentConfig.getInstance().getToken());
        AppMethodBeat.o(53331);
        return path;
    }

    @Override
    public HarvestResponse handleResponse(String responseContent, HarvestResponse rsp) {
        AppMethodBeat.i(53332);
        // Kept as the response body, not as the result message.
        rsp.setResponseBody(responseContent);
        try {
            rsp.parseResult(responseContent);
        } catch (Exception e) {
            log.error("controller parseResult error", e);
        }
        HarvestResponse harvestResponse = super.handleResponse(responseContent, rsp);
        AppMethodBeat.o(53332);
        return harvestResponse;
    }
}
