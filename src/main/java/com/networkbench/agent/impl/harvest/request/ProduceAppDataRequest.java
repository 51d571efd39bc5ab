/*
 * Builds the request for the produceAppData endpoint, leaves the reply to the base handler
 * unchanged, and marks the upload as multipart form data.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.HttpURLConnection;

public class ProduceAppDataRequest extends HarvestRequest {

    public ProduceAppDataRequest(String url, boolean harvestStartup) {
        super(url, harvestStartup);
    }

    @Override
    public String getUrlPath() {
        AppMethodBeat.i(53318);
        String path = buildUrl("/mobile/operate/api/produceAppData");
        AppMethodBeat.o(53318);
        return path;
    }

    @Override
    public HarvestResponse handleResponse(String responseContent, HarvestResponse rsp) {
        AppMethodBeat.i(53319);
        // Unlike the other requests, nothing is stored or parsed before the base handler runs.
        HarvestResponse harvestResponse = super.handleResponse(responseContent, rsp);
        AppMethodBeat.o(53319);
        return harvestResponse;
    }

    @Override
    public HttpURLConnection configureConnection(HttpURLConnection connection) {
        AppMethodBeat.i(53320);
        // Under multipart rules, the body written for this connection must separate its parts with
        // this exact boundary string, ===newlens===.
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary====newlens===");
        AppMethodBeat.o(53320);
        return connection;
    }
}
