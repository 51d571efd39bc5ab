/*
 * Builds the metric upload request by adding the HTTP data version and token to /uploadMobileData.
 * Its reply is handled like the controller request: the body is stored, parsed, then passed to the
 * base handler.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MetricDataRequest extends HarvestRequest {
    public MetricDataRequest(String url, boolean harvestStartup) {
        super(url, harvestStartup);
    }

    @Override
    public String getUrlPath() {
        AppMethodBeat.i(53325);
        String path = buildUrl("/uploadMobileData?version=" + NBSAgent.getHttpDataVersion() + "&token=" + AgentConfig.getInstance().getToken());
        AppMethodBeat.o(53325);
        return path;
    }

    @Override
    public HarvestResponse handleResponse(String responseContent, HarvestResponse rsp) {
        AppMethodBeat.i(53326);
        // Set before parsing, so the body is kept even if parseResult throws.
        rsp.setResponseBody(responseContent);
        try {
            // Any parse exception is dropped without logging, and the base handler still runs.
            rsp.parseResult(responseContent);
        } catch (Exception e) {
        }
        HarvestResponse harvestResponse = super.handleResponse(responseContent, rsp);
        AppMethodBeat.o(53326);
        return harvestResponse;
    }
}
