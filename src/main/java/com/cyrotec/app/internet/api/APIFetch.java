/*
 * Base for the fetch strategies that APIFactory returns: subclasses supply an asynchronous fetch
 * with a callback, a fetchOverCache that returns a typed value, and a synchronous fetch, each also
 * taking an optional API name.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.API;

public abstract class APIFetch {

    public abstract <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback);

    public abstract <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback);

    public abstract <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request);

    public abstract <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String apiName, IAPICallback<T> callback);

    @Deprecated
    public abstract <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String apiName, IAPICallback<T> callback);

    public abstract <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String apiName);

    /**
     * Cancels by the tag's string form; a null tag throws NullPointerException.
     */
    public void cancel(Object tag) {
        API.cancel(tag.toString());
    }
}
