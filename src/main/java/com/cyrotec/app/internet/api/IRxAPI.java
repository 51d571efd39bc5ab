/*
 * Observable-returning counterpart of APIFetch, chosen by RxAPIFactory; the instance fetch methods
 * are abstract, while the static fetchCache delegates to RxAPI and needs no page or view.
 */
package com.cyrotec.app.internet.api;

import rx.Observable;

public abstract class IRxAPI {
    public abstract <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request);

    public abstract <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request);

    public static <T extends IAPIResponse> Observable<T> fetchCache(IAPIRequest<T> request) {
        return RxAPI.fetchCache(request);
    }

    public abstract <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, String apiName);
}
