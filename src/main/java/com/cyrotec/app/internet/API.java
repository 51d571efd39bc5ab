package com.cyrotec.app.internet;

import android.view.View;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.mass.manager.SessionManager;

import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Static entry to the API layer; every call goes to APIManager. Calls made for a page or a view
 * send that page's stag, are tagged with the page's API tag (so cancel(tag) and onHostDestroyed
 * reach them), and write the response's stag back to the page (the API$1..API$8 wrappers) before
 * the callback sees it.
 */
public class API {
    /**
     * The push app id of the vendor (HCM) build; empty in this build.
     */
    public static String program_appid = "";

    private static volatile boolean initialized;

    public enum SessionUpdateReson {
        GFW_2999, BY_OTHER
    }

    /**
     * Sees every parsed JSON response of a successful request (APIManager.setOnResponseListener).
     */
    public interface IOnResponseListener {
        void onResponse(JSONObject response);
    }

    /**
     * The start-up call of the API layer: builds APIManager with its logger. Until then no request
     * is sent (isInitialized).
     */
    public static void setLogger(APILoger logger) {
        APIManager.getInstance().setApiLoger(logger);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Renews the app session off the calling thread (status 2999, or a request that needs a
     * session key none is held for).
     */
    public static void updateSession(SessionUpdateReson reason) {
        uploadAppSessionIdToServerWithReson(reason);
    }

    public static void uploadAppSessionIdToServerWithReson(SessionUpdateReson reason) {
        Observable.just(null).subscribeOn(Schedulers.io()).subscribe(API$$Lambda$1.lambdaFactory$(reason));
    }

    /**
     * The session belongs to the host app: its SessionManager asks the server for a new guest
     * session and stores it (throttled there).
     */
    static void lambda$uploadAppSessionIdToServerWithReson$1(SessionUpdateReson reason, Object ignored) {
        APILog.logPairs("updateSession", reason);
        SessionManager.requestGuestSession();
    }

    // region fetch with a stag

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        APIManager.getInstance().fetch(request, callback, stag);
    }

    public static <T extends IAPIResponse> void requestAsync(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetch(request, callback, stag);
    }

    public static <T extends IAPIResponse> void send(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetch(request, callback, stag);
    }

    public static <T extends IAPIResponse> void fetchRaw(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetch(request, callback, stag);
    }

    public static <T extends IAPIResponse> void sendWithoutCallback(IAPIRequest<T> request, String stag) {
        fetch(request, null, stag);
    }

    /**
     * Blocks until the response is in; null when nothing was sent.
     */
    public static DataResponse fetchSync(IAPIRequest request, String stag) {
        return APIManager.getInstance().fetchSynchronized(request, stag);
    }

    public static DataResponse requestSync(IAPIRequest request, String stag) {
        return fetchSync(request, stag);
    }

    // endregion

    // region fetch for a page or a view

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, callback == null ? null : new API$1(page, callback), stagOf(page));
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, View view) {
        IStagPage page = StagManager.getPageForView(view);
        APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, callback == null ? null : new API$2(page, callback), StagManager.getStagForView(view));
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String path, IAPICallback<T> callback, IStagPage page) {
        APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, path, callback == null ? null : new API$3(page, callback), stagOf(page));
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String path, IAPICallback<T> callback, View view) {
        IStagPage page = StagManager.getPageForView(view);
        APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, path, callback == null ? null : new API$4(page, callback), StagManager.getStagForView(view));
    }

    public static <T extends IAPIResponse> void fetchForView(IAPIRequest<T> request, APICallback<T> callback, View view) {
        fetch(request, callback, view);
    }

    /**
     * Fetches in the background and returns the cached response at once (null when none).
     */
    public static <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        return (T) APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, callback == null ? null : new API$5(page, callback), stagOf(page));
    }

    public static <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback, View view) {
        IStagPage page = StagManager.getPageForView(view);
        return (T) APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, callback == null ? null : new API$6(page, callback), StagManager.getStagForView(view));
    }

    public static <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String path, IAPICallback<T> callback, IStagPage page) {
        return (T) APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, path, callback == null ? null : new API$7(page, callback), stagOf(page));
    }

    public static <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String path, IAPICallback<T> callback, View view) {
        IStagPage page = StagManager.getPageForView(view);
        return (T) APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, path, callback == null ? null : new API$8(page, callback), StagManager.getStagForView(view));
    }

    /**
     * Blocks until the response is in and returns its data (null on failure).
     */
    public static <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, IStagPage page) {
        return fetchSynchronized(request, "", page);
    }

    public static <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, View view) {
        return fetchSynchronized(request, "", view);
    }

    public static <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String path, IStagPage page) {
        DataResponse response = APIManager.getInstance().fetchSynchronized(StagManager.getPageApiTag(page), request, path, stagOf(page));
        StagManager.writeBackStag(response, page);
        return response == null ? null : (T) response.responseData;
    }

    public static <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String path, View view) {
        IStagPage page = StagManager.getPageForView(view);
        DataResponse response = APIManager.getInstance().fetchSynchronized(StagManager.getPageApiTag(page), request, path, StagManager.getStagForView(view));
        StagManager.writeBackStag(response, page);
        return response == null ? null : (T) response.responseData;
    }

    public static <T extends IAPIResponse> T sendRequest(IAPIRequest<T> request, String path, IStagPage page) {
        return fetchSynchronized(request, path, page);
    }

    public static <T extends IAPIResponse> T sendRequest(IAPIRequest<T> request, String path, View view) {
        return fetchSynchronized(request, path, view);
    }

    public static <T extends IAPIResponse> void sendRequest(IAPIRequest<T> request, String path, APICallback<T> callback, IStagPage page) {
        fetch(request, path, callback, page);
    }

    public static <T extends IAPIResponse> void sendRequest(IAPIRequest<T> request, String path, APICallback<T> callback, View view) {
        fetch(request, path, callback, view);
    }

    private static String stagOf(IStagPage page) {
        return page == null ? "" : page.getCurrentAllStag();
    }

    // endregion

    public static void cancel(String tag) {
        APIManager.getInstance().cancel(tag);
    }

    /**
     * Cancels what was fetched for the host (its toString() is the API tag of its pages) and
     * forgets its stag bindings.
     */
    public static void onHostDestroyed(Object host) {
        if (host == null) {
            return;
        }
        cancel(host.toString());
        if (host instanceof IStagPage) {
            StagManager.removePage((IStagPage) host);
        }
    }

    /**
     * A header sent with every later request.
     */
    public static void setHeader(String key, String value) {
        APIManager.getInstance().addExtraHeader(key, value);
    }
}
