/*
 * Gives an IRxAPI whose requests are tied to one android View, which is stored at construction and
 * handed to the RxAPI helpers. Each of the three methods returns a patched result when PatchProxy
 * reports isSupported. Otherwise it calls the RxAPI fetch or fetchOverCache overload that takes a
 * View. Entry and exit markers from AppMethodBeat wrap every path with a matching id.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import rx.Observable;

public class RxViewAPI extends IRxAPI {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a View despite its name, which selects the View-taking RxAPI overloads; it is never
     * reassigned after the constructor.
     */
    View stagPage;
    public RxViewAPI(View stagPage){
        this.stagPage = stagPage;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request) {
        AppMethodBeat.i(68890);
        // A supported patch result replaces the normal delegation entirely.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 573, new Class[]{IAPIRequest.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            Observable<T> result = (Observable<T>) patchProxyResult.result;
            AppMethodBeat.o(68890);
            return result;
        }
        // Delegates to RxAPI.fetch with the stored View as the second argument.
        Observable<T> tObservable = RxAPI.fetch(request, stagPage);
        AppMethodBeat.o(68890);
        return tObservable;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request) {
        AppMethodBeat.i(68891);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 574, new Class[]{IAPIRequest.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            Observable<T> result = (Observable<T>) patchProxyResult.result;
            AppMethodBeat.o(68891);
            return result;
        }
        // Cache-aware variant; it differs from fetch only in the RxAPI method called.
        Observable<T> tObservable = RxAPI.fetchOverCache(request, stagPage);
        AppMethodBeat.o(68891);
        return tObservable;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, String url) {
        AppMethodBeat.i(68892);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request, url}, this, changeQuickRedirect, false, 575, new Class[]{IAPIRequest.class, String.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            Observable<T> result = (Observable<T>) patchProxyResult.result;
            AppMethodBeat.o(68892);
            return result;
        }
        // Passes the caller's url through with the View unchanged.
        Observable<T> tObservable = RxAPI.fetchOverCache(request, url, stagPage);
        AppMethodBeat.o(68892);
        return tObservable;
    }
}
