/*
 * Binds every fetch call to one IStagPage by forwarding each overload to the matching static API
 * method with the page as the last argument. The page may be null, which is what APIFactory passes
 * when it finds no page. Results are cast to T without a check of the specific type, so a
 * mismatched type only shows where the caller uses the result.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.stag.IStagPage;

public class APIStagPageFetch extends APIFetch {
    /**
     * Null when constructed without a page, and passed to API unchanged.
     */
    IStagPage stagPageInterface;

    public APIStagPageFetch(IStagPage stagPageInterface) {
        this.stagPageInterface = stagPageInterface;
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback) {
        API.fetch(request, callback, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback) {
        return (T) API.fetchOverCache(request, callback, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request) {
        return (T) API.fetchSynchronized(request, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String apiName, IAPICallback<T> callback) {
        API.fetch(request, apiName, callback, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String apiName, IAPICallback<T> callback) {
        return (T) API.fetchOverCache(request, apiName, callback, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String apiName) {
        return (T) API.fetchSynchronized(request, apiName, stagPageInterface);
    }
}
