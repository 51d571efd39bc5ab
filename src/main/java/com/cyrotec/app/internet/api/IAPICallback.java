/*
 * Receives DataResponse results for a request; APICallback makes completedResponse final.
 */
package com.cyrotec.app.internet.api;

/**
 * API的回调
 */
public interface IAPICallback<T extends IAPIResponse> {

    void completedResponse(IAPIRequest request, DataResponse rsp);

    void receivedResponse(IAPIRequest request, DataResponse rsp);
}
