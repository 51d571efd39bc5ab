/*
 * Does the same forwarding as APIStagPageFetch but keyed to a View: each overload calls the
 * matching static API method with the view as the last argument, and results are cast to T without
 * a check of the specific type. Both fetchOverCache overloads are deprecated here, while the base
 * class deprecates only the named one.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.cyrotec.app.internet.API;

public class APIViewFetch extends APIFetch {
    /**
     * Set once by the constructor; APIFactory passes only non-null views, since instanceof rejects
     * null.
     */
    View view;

    public APIViewFetch(View view) {
        this.view = view;
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback) {
        API.fetch(request, callback, view);
    }

    @Deprecated
    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback) {
        return (T) API.fetchOverCache(request, callback, view);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request) {
        return (T) API.fetchSynchronized(request, view);
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String apiName, IAPICallback<T> callback) {
        API.fetch(request, apiName, callback, view);
    }

    @Deprecated
    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String apiName, IAPICallback<T> callback) {
        return (T) API.fetchOverCache(request, apiName, callback, view);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String apiName) {
        return (T) API.fetchSynchronized(request, apiName, view);
    }
}
