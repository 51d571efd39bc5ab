/*
 * Records ad show and click events and uploads them to a stats endpoint. The track methods build
 * an AdTrackData stamped with the current time and pass it to cache(), which queues it on a new
 * thread in the static pendingTracks list. Once 10 events are waiting, cache() uploads them in one
 * synchronous batch through flushPending, and flushAsync uploads whatever is queued. The trackNow
 * methods skip the queue: sendNow posts one event through a callback request and writes it to the
 * local advert log store when the request fails or returns a nonzero status. cache and flushAsync
 * both lock on pendingTracks around their list work, and every method first lets PatchProxy take
 * over the call.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.ymtinternal.api.StatApi;
import com.cyrotec.app.stat.ymtinternal.database.AdvertLogDaoImpl;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertTrackUtil {
    /**
     * Hook passed to PatchProxy at the start of each method; when the proxy result reports
     * isSupported, the method returns that result, or simply returns, and its own body does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AdvertTrackUtil instance;

    /**
     * Creates the single instance on the first call and returns that instance afterwards.
     */
    public static AdvertTrackUtil getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2344, new Class[0], AdvertTrackUtil.class);
        if (proxyResult.isSupported) {
            return (AdvertTrackUtil) proxyResult.result;
        }
        if (instance == null) {
            instance = new AdvertTrackUtil();
        }
        return instance;
    }

    /**
     * Queue length at which cache() triggers an upload.
     */
    private static final int BATCH_SIZE = 10;
    /**
     * Upper bound on queued events; cache() does not add beyond it.
     */
    private static final int MAX_CACHE_SIZE = 100;
    public static final Object LOCK = new Object();
    /**
     * Values passed as the type argument to distinguish an impression from a click.
     */
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_CLICK = 2;

    /**
     * 广告追踪待发送的队列
     */
    static List<AdTrackData> pendingTracks = new ArrayList<>();


    /**
     * Delegates with duration 0, so events tracked without a duration are sent with 0.
     */
    public AdTrackData createTrack(int ad_id, int type, String attr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr}, this, changeQuickRedirect, false, 2345, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, AdTrackData.class);
        if (proxyResult.isSupported) {
            return (AdTrackData) proxyResult.result;
        }
        return createTrack(ad_id, type, attr, 0);
    }

    /**
     * ts is the wall-clock time in milliseconds when the event is created, not when it is
     * uploaded, so queued events keep their original time.
     */
    public AdTrackData createTrack(int ad_id, int type, String attr, long duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr, new Long(duration)}, this, changeQuickRedirect, false, 2346, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE}, AdTrackData.class);
        if (proxyResult.isSupported) {
            return (AdTrackData) proxyResult.result;
        }
        AdTrackData adTrackData = new AdTrackData();
        adTrackData.ad_id = ad_id;
        adTrackData.type = type;
        adTrackData.attr = attr;
        adTrackData.ts = System.currentTimeMillis();
        adTrackData.duration = duration;
        return adTrackData;
    }

    /**
     * Queued path: the event is sent only when the batch fills or flushAsync runs.
     */
    public void track(int ad_id, int type, String attr) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr}, this, changeQuickRedirect, false, 2347, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        cache(createTrack(ad_id, type, attr));
    }

    public void track(int ad_id, int type, String attr, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr, new Long(duration)}, this, changeQuickRedirect, false, 2348, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        cache(createTrack(ad_id, type, attr, duration));
    }

    /**
     * 缓存广告追踪数据
     **/
    public void cache(final AdTrackData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2349, new Class[]{AdTrackData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The work runs on a new thread, so the caller is never blocked by the lock or by the
        // blocking request inside flushPending; subscribe() has no handlers, so nothing reports
        // back to the caller.
        Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2355, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                synchronized (AdvertTrackUtil.pendingTracks) {
                    // Once MAX_CACHE_SIZE items are waiting, new data is dropped rather than queued, and
                    // older items are never evicted to make room.
                    if (AdvertTrackUtil.pendingTracks.size() < MAX_CACHE_SIZE) {
                        AdvertTrackUtil.pendingTracks.add(data);
                    }
                    // A batch is sent as soon as BATCH_SIZE items are waiting. The lock is still held, so
                    // no other cache or flush call can change the list during the blocking
                    // request.
                    if (AdvertTrackUtil.pendingTracks.size() >= BATCH_SIZE) {
                        // Example: with 9 events waiting, the 10th makes the size 10, and all 10
                        // are sent. If that upload fails, the list keeps every event, and each
                        // later cache() call retries the whole list.
                        flushPending();
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Forces an upload regardless of the batch size; with an empty queue, flushPending sends
     * nothing.
     */
    public void flushAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2356, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Locks the same list as cache(), so a flush never overlaps an add or another
                // flush.
                synchronized (AdvertTrackUtil.pendingTracks) {
                    flushPending();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 同步上报缓存队列，上报成功后清空
     */
    final void flushPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Callers must hold the lock on pendingTracks; a null or empty list produces no request.
        if (pendingTracks != null && pendingTracks.size() != 0) {
            // fetchSync blocks the current thread until the server answers, which is why both
            // callers run this on a new thread.
            DataResponse dataResponse = API.fetchSync(new StatApi.AdTrackRequest(pendingTracks), "");
            // A null response leaves adTrackResponse null, which the next check treats as a
            // failure.
            StatApi.AdTrackResponse adTrackResponse = dataResponse == null ? null : (StatApi.AdTrackResponse) dataResponse.responseData;
            // The list is cleared only on a non-error status; on failure every event stays queued,
            // in order, for the next attempt.
            if (adTrackResponse != null && !adTrackResponse.isStatusError()) {
                pendingTracks.clear();
            }
        }
    }

    /**
     * 立即上报广告追踪数据，失败时存入本地
     */
    public void sendNow(final AdTrackData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2352, new Class[]{AdTrackData.class}, Void.TYPE).isSupported) {
            return;
        }

        // Wraps the single event in a list so it uses the same request type as a batch upload.
        final List<AdTrackData> list = new ArrayList<>();
        list.add(data);
        // The result arrives through the callback below instead of being returned.
        API.fetch(new StatApi.AdTrackRequest(list), new APICallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
                handleResponse(iAPIRequest, (StatApi.AdTrackResponse) iAPIResponse);
            }

            public void handleResponse(IAPIRequest iAPIRequest, StatApi.AdTrackResponse adTrackResponse) {
                if (PatchProxy.proxy(new Object[]{iAPIRequest, adTrackResponse}, this, changeQuickRedirect, false, 2357, new Class[]{IAPIRequest.class, StatApi.AdTrackResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response or any nonzero status counts as a failure here; the event is
                // then written to the local advert log on a new thread, away from the callback's
                // thread.
                if (adTrackResponse == null || adTrackResponse.getStatus() != 0) {
                    Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(Object obj) {
                            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2359, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            new AdvertLogDaoImpl().insert(data);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe();
                    // The list is cleared on both paths; the saved copy is the captured data
                    // object, not the list.
                    list.clear();
                    return;
                }
                list.clear();
            }

            // Called when the request itself fails, as opposed to an error status in the reply;
            // the event is saved locally in the same way.
            public void failedResponse(int i, String str, Header[] headerArr) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 2358, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                    return;
                }
                Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new Action1<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2360, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        new AdvertLogDaoImpl().insert(data);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe();
                // Runs the base callback's default failure handling after the local save is
                // scheduled.
                super.failedResponse(i, str, headerArr);
            }
        }, "");
    }

    /**
     * Immediate path: one request per event with no batching, and a local save if it fails.
     */
    public void trackNow(int ad_id, int type, String attr) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr}, this, changeQuickRedirect, false, 2353, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sendNow(createTrack(ad_id, type, attr));
    }

    /**
     * Same as above, but the event carries a duration.
     */
    public void trackNow(int ad_id, int type, String attr, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(ad_id), new Integer(type), attr, new Long(duration)}, this, changeQuickRedirect, false, 2354, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sendNow(createTrack(ad_id, type, attr, duration));
    }
}
