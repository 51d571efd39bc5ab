/*
 * Adapts the static RxAPI fetch helpers to the IRxAPI instance interface by binding one IStagPage
 * that is passed along on every call. Each method first asks PatchProxy for a replacement result
 * and returns it when isSupported is set. Otherwise it forwards the request, and the url where one
 * is given, with the stored page to the matching RxAPI method. AppMethodBeat.i and AppMethodBeat.o
 * bracket each method with the same id, and each return path closes it.
 */
package com.cyrotec.app.internet.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.stag.IStagPage;

import rx.Observable;

public class RxStagPageAPI extends IRxAPI {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and forwarded unchanged to every RxAPI call; a null passed in is
     * stored and forwarded as is.
     */
    IStagPage stagPage;
    public RxStagPageAPI(IStagPage stagPage){
        this.stagPage = stagPage;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request) {
        AppMethodBeat.i(68887);
        // The Object array and Class array must match this method's parameters; a supported result
        // is cast and returned, and the delegation below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 570, new Class[]{IAPIRequest.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            Observable<T> result = (Observable<T>) patchProxyResult.result;
            AppMethodBeat.o(68887);
            return result;
        }
        // The default path returns whatever Observable the IStagPage overload of RxAPI.fetch
        // builds.
        Observable<T> tObservable = RxAPI.fetch(request, stagPage);
        AppMethodBeat.o(68887);
        return tObservable;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request) {
        AppMethodBeat.i(68888);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 571, new Class[]{IAPIRequest.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            Observable<T> result = (Observable<T>) patchProxyResult.result;
            AppMethodBeat.o(68888);
            return result;
        }
        // Same shape as fetch, but routed to RxAPI.fetchOverCache.
        Observable<T> tObservable = RxAPI.fetchOverCache(request, stagPage);
        AppMethodBeat.o(68888);
        return tObservable;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, String url) {
        AppMethodBeat.i(68889);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request, url}, this, changeQuickRedirect, false, 572, new Class[]{IAPIRequest.class, String.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            Observable<T> result = (Observable<T>) patchProxyResult.result;
            AppMethodBeat.o(68889);
            return result;
        }
        // The url goes through untouched; this is the only overload that passes one explicitly.
        Observable<T> tObservable = RxAPI.fetchOverCache(request, url, stagPage);
        AppMethodBeat.o(68889);
        return tObservable;
    }
}
