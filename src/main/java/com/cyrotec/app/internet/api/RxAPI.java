/*
 * Turns API.sendRequest calls and disk-cache reads into RxJava 1 Observables of typed responses.
 * The public fetch, fetchOverCache and fetchCache methods take a source from the private request()
 * overloads (network) or readCache (cache). They move subscription to the io scheduler, call the
 * common UI manager's updateUI for each emitted item, and then drop null items. fetchOverCache
 * merges a cache read with a network call, so one subscriber can receive two responses. In the
 * shown code, network failures reach subscribers through onError as YmtResponseFailException, and
 * each method first asks PatchProxy whether a replacement is registered on changeQuickRedirect.
 */
package com.cyrotec.app.internet.api;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.internet.ymtinternal.DataCacheManager;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import org.apache.http.Header;

import java.lang.reflect.ParameterizedType;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * 基于Rxjava模式 的数据请求修改
 */
@NBSInstrumented
public class RxAPI {
    /**
     * Patch hook consulted at the top of every method and anonymous callback here; when
     * PatchProxy.isSupport reports a replacement for that method's index, the call is forwarded
     * through accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read when request() builds its source, so it must be set before fetch or fetchOverCache is
     * called, not merely before subscribing; true selects the blocking send, which also rethrows
     * failures in debug builds.
     */
    public static boolean isUnitTest; // 配置是否为单元测试环境
    /**
     * Domain used by readCache's URL rewrite; it is fetched from APIManager on the first read with
     * a non-empty prex and then kept in this static field, so a later domain change in APIManager
     * is not seen here.
     */
    private static String sDomain;
/**
 * Unchecked exception that carries the failure message of a network call; request() hands it to
 * onError from failedResponse, and on the View path the message may be prefixed with the API path.
 */
public static class YmtResponseFailException extends RuntimeException {
    public YmtResponseFailException(String message) {
        super(message);
    }
}
    /**
     * Network-only fetch for an IStagPage. Outside unit-test mode the send lives inside
     * Observable.create, so nothing goes out until subscription, each subscription sends again,
     * and subscribeOn(io) makes that send start on an io thread. A completed callback emits the
     * response and completes; a failed one ends in onError.
     */
    public static <T extends IAPIResponse> Observable<T> fetch(final IAPIRequest<T> request, IStagPage page) {
        if (PatchProxy.isSupport(new Object[]{request,page}, null, changeQuickRedirect, true, 538, new Class[]{IAPIRequest.class,IStagPage.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,page}, null, changeQuickRedirect, true, 538, new Class[]{IAPIRequest.class,IStagPage.class}, Observable.class);
        } else {
            // An empty url is passed, so API.sendRequest gets "" rather than a prefix;
            // fetchOverCache passes its prex in this position instead.
            return request(request, "", page)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Action1<IAPIResponse>() {
                        @Override
                        public void call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 558, new Class[]{IAPIResponse.class}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 558, new Class[]{IAPIResponse.class}, Void.TYPE);
                            } else {
                                // Runs for each item before the filter, so updateUI fires even for
                                // a null response that the filter then drops; it runs on the
                                // thread that emits the item, which is wherever API.sendRequest
                                // invokes its callback.
                                ThreadMonitor.preRunAction("com/cyrotec/app/internet/api/RxAPI$2", "rx");
                                BaseYMTApp.getApp().getCommonUIManager().updateUI();
                            }
                        }
                    })
                    .filter(new Func1<IAPIResponse, Boolean>() {
                        @Override
                        public Boolean call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 549, new Class[]{IAPIResponse.class}, Boolean.class)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 549, new Class[]{IAPIResponse.class}, Boolean.class);
                            } else {
                                // Null responses are dropped, so a request whose result is null
                                // completes with no onNext; for example, a blocking send that
                                // returns null in unit-test mode gives the subscriber only
                                // onCompleted.
                                return mIAPIResponse != null;
                            }
                        }
                    });
        }
    }
    /**
     * Same chain as the IStagPage overload, but outside unit-test mode the View request() sends at
     * once, so the network call is made when this method returns, even with no subscriber;
     * subscribeOn(io) then only moves the subscription to the replaying subject.
     */
    public static <T extends IAPIResponse> Observable<T> fetch(final IAPIRequest<T> request, View statusPage) {
        if (PatchProxy.isSupport(new Object[]{request,statusPage}, null, changeQuickRedirect, true, 539, new Class[]{IAPIRequest.class,View.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,statusPage}, null, changeQuickRedirect, true, 539, new Class[]{IAPIRequest.class,View.class}, Observable.class);
        } else {
            return request(request, "", statusPage)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Action1<IAPIResponse>() {
                        @Override
                        public void call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 560, new Class[]{IAPIResponse.class}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 560, new Class[]{IAPIResponse.class}, Void.TYPE);
                            } else {
                                ThreadMonitor.preRunAction("com/cyrotec/app/internet/api/RxAPI$4", "rx");
                                BaseYMTApp.getApp().getCommonUIManager().updateUI();
                            }
                        }
                    })
                    .filter(new Func1<IAPIResponse, Boolean>() {
                        @Override
                        public Boolean call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 559, new Class[]{IAPIResponse.class}, Boolean.class)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 559, new Class[]{IAPIResponse.class}, Boolean.class);
                            } else {
                                return mIAPIResponse != null;
                            }
                        }
                    });
        }
    }
    /**
     * Returns a cold Observable: the send sits inside OnSubscribe.call, so it runs once per
     * subscription. The cast to T is unchecked because of erasure, so a response of another
     * IAPIResponse type fails only where a subscriber uses it as T.
     */
    private static <T extends IAPIResponse> Observable<T> request(final IAPIRequest<T> request, final String url, final IStagPage page) {
        if (PatchProxy.isSupport(new Object[]{request,url,page}, null, changeQuickRedirect, true, 540, new Class[]{IAPIRequest.class,String.class,IStagPage.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,url,page}, null, changeQuickRedirect, true, 540, new Class[]{IAPIRequest.class,String.class,IStagPage.class}, Observable.class);
        } else {
            // Checked once, when the source is built, not again on each subscription.
            if (isUnitTest) {
                return Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 561, new Class[]{Subscriber.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{subscriber}, this, changeQuickRedirect, false, 561, new Class[]{Subscriber.class}, Void.TYPE);
                        } else {
                            try {
                                // Blocking path: API.sendRequest returns the response directly,
                                // and it is emitted and completed on the subscribing thread.
                                subscriber.onNext((T) API.sendRequest(request, url, page));
                                subscriber.onCompleted();
                            } catch (Throwable t) {
                                LocalLog.log(t);
                                // In debug builds the throwable is rethrown out of call() instead
                                // of being handed to onError; other builds deliver it to the
                                // subscriber.
                                if (BaseYMTApp.getApp().isDebug()) {
                                    throw t;
                                } else {
                                    subscriber.onError(t);
                                }
                            }
                        }
                    }
                });
            } else {
                return Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(final Subscriber<? super T> subscriber) {
                        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 562, new Class[]{Subscriber.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{subscriber}, this, changeQuickRedirect, false, 562, new Class[]{Subscriber.class}, Void.TYPE);
                        } else {
                            // Callback path: the callback captures this subscriber and finishes it
                            // later from completedResponse or failedResponse.
                            API.sendRequest(request, url, new APICallback() {
                                @Override
                                public void completedResponse(final IAPIRequest API, final IAPIResponse iapiResponse) {
                                    if (PatchProxy.isSupport(new Object[]{API,iapiResponse}, this, changeQuickRedirect, false, 563, new Class[]{IAPIRequest.class,IAPIResponse.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatchVoid(new Object[]{API,iapiResponse}, this, changeQuickRedirect, false, 563, new Class[]{IAPIRequest.class,IAPIResponse.class}, Void.TYPE);
                                    } else {
                                        try {
                                            // Anything thrown while emitting or completing,
                                            // including from operators running synchronously
                                            // downstream, is logged and sent to onError.
                                            subscriber.onNext((T) iapiResponse);
                                            subscriber.onCompleted();
                                        } catch (Throwable t) {
                                            LocalLog.log(t);
                                            subscriber.onError(t);
                                        }
                                    }
                                }

                                @Override
                                public void failedResponse(int errorCode, String msg, Header[] h) {
                                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode),msg,h}, this, changeQuickRedirect, false, 564, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE)) {
                                        PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(errorCode),msg,h}, this, changeQuickRedirect, false, 564, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE);
                                    } else {
                                        // super.failedResponse runs first, so APICallback's own
                                        // failure handling still happens before onError; only msg
                                        // goes into the exception, and errorCode and the headers
                                        // are not carried on.
                                        super.failedResponse(errorCode, msg, h);
                                        YmtResponseFailException exception = new YmtResponseFailException(msg);
                                        subscriber.onError(exception);
                                    }
                                }

                            }, page);
                        }
                    }
                });
            }
        }
    }
/**
 * Outside unit-test mode this overload is hot: one send per call of this method, shared by every
 * subscriber through the ReplaySubject. The unit-test branch stays cold, like the IStagPage
 * overload.
 */
private static <T extends IAPIResponse> Observable<T> request(final IAPIRequest<T> request, final String url,
                                                             final View statusPager) {
    if (PatchProxy.isSupport(new Object[]{request,url,statusPager}, null, changeQuickRedirect, true, 541, new Class[]{IAPIRequest.class,String.class,View.class}, Observable.class)) {
        return (Observable) PatchProxy.accessDispatch(new Object[]{request,url,statusPager}, null, changeQuickRedirect, true, 541, new Class[]{IAPIRequest.class,String.class,View.class}, Observable.class);
    } else {
        if (isUnitTest) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 565, new Class[]{Subscriber.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{subscriber}, this, changeQuickRedirect, false, 565, new Class[]{Subscriber.class}, Void.TYPE);
                    } else {
                        try {
                            subscriber.onNext((T) API.sendRequest(request, url, statusPager));
                            subscriber.onCompleted();
                        } catch (Throwable t) {
                            LocalLog.log(t);
                            if (BaseYMTApp.getApp().isDebug()) {
                                throw t;
                            } else {
                                subscriber.onError(t);
                            }
                        }
                    }
                }
            });
        } else {
            // The request is sent right here, when this method runs, not when someone subscribes.
            // A ReplaySubject keeps the result, so a subscriber that attaches after the callback
            // fires still gets the response and the completion. The later subscribeOn(io) does
            // not move this send, because it has already happened.
            final ReplaySubject<T> subject = ReplaySubject.create();
            API.sendRequest(request, url, new APICallback() {
                @Override
                public void completedResponse(final IAPIRequest API, final IAPIResponse iapiResponse) {
                    if (PatchProxy.isSupport(new Object[]{API,iapiResponse}, this, changeQuickRedirect, false, 566, new Class[]{IAPIRequest.class,IAPIResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{API,iapiResponse}, this, changeQuickRedirect, false, 566, new Class[]{IAPIRequest.class,IAPIResponse.class}, Void.TYPE);
                    } else {
                        try {
                            subject.onNext((T) iapiResponse);
                            subject.onCompleted();
                        } catch (Throwable t) {
                            LocalLog.log(t);
                            subject.onError(t);
                        }
                    }
                }

                @Override
                public void failedResponse(int errorCode, String msg, Header[] h) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode),msg,h}, this, changeQuickRedirect, false, 567, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(errorCode),msg,h}, this, changeQuickRedirect, false, 567, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE);
                    } else {
                        super.failedResponse(errorCode, msg, h);
                        // The API map is keyed by the request's class name; a request class
                        // missing from it gets the bare message.
                        ApiEntity apiEntity = (ApiEntity) APIManager.getInstance().getApiMap().get(request.getClass().getName());

                        YmtResponseFailException exception = null;
                        if (apiEntity != null) {
                            // Example: with getPath() returning "a/b" and msg "timeout", the
                            // message is "a/b response unvaliable timeout".
                            exception = new YmtResponseFailException(apiEntity.getPath() + " response unvaliable " + msg);
                        } else {
                            exception = new YmtResponseFailException(msg);
                        }
                        // The subject replays onError to late subscribers, so one failure reaches
                        // every subscriber, including those that attach afterwards.
                        subject.onError(exception);
                    }
                }

            }, statusPager);
            // The subject itself is returned, so all subscribers share the single send above.
            return subject;
        }
    }
}
    /**
     * Cache plus network with no prefix: the empty prex leaves the cache URL unrewritten and
     * becomes the url given to request().
     */
    public static <T extends IAPIResponse> Observable<T> fetchOverCache(final IAPIRequest<T> request, IStagPage page) {
        if (PatchProxy.isSupport(new Object[]{request,page}, null, changeQuickRedirect, true, 542, new Class[]{IAPIRequest.class,IStagPage.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,page}, null, changeQuickRedirect, true, 542, new Class[]{IAPIRequest.class,IStagPage.class}, Observable.class);
        } else {
            return fetchOverCache(request, "", page);
        }
    }
    /**
     * Same as the IStagPage overload, with an empty prex, for a View status page.
     */
    public static <T extends IAPIResponse> Observable<T> fetchOverCache(final IAPIRequest<T> request, View statusPager) {
        if (PatchProxy.isSupport(new Object[]{request, statusPager}, null, changeQuickRedirect, true, 543, new Class[]{IAPIRequest.class, View.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request, statusPager}, null, changeQuickRedirect, true, 543, new Class[]{IAPIRequest.class, View.class}, Observable.class);
        } else {
            return fetchOverCache(request, "", statusPager);
        }
    }
    /**
     * 可能会回调两次，其中一次估计为缓存数据
     */
    public static <T extends IAPIResponse> Observable<T> fetchOverCache(final IAPIRequest<T> request, final String prex, IStagPage page) {
        if (PatchProxy.isSupport(new Object[]{request,prex,page}, null, changeQuickRedirect, true, 544, new Class[]{IAPIRequest.class,String.class,IStagPage.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,prex,page}, null, changeQuickRedirect, true, 544, new Class[]{IAPIRequest.class,String.class,IStagPage.class}, Observable.class);
        } else {
            // The cache branch is wrapped in just(request).flatMap so that readCache runs only at
            // subscription, on the io thread. The IStagPage network branch is also cold and sends
            // on subscription. merge forwards items in arrival order, so the cached item is not
            // guaranteed to come first; it completes after both sources finish, and an onError
            // from the network ends the whole stream, even after a cache item was delivered.
            return Observable.merge(Observable.just(request).flatMap(new Func1<IAPIRequest, Observable<T>>() {
                        @Override
                        public Observable<T> call(IAPIRequest iapiRequest) {
                            if (PatchProxy.isSupport(new Object[]{iapiRequest}, this, changeQuickRedirect, false, 551, new Class[]{IAPIRequest.class}, Observable.class)) {
                                return (Observable) PatchProxy.accessDispatch(new Object[]{iapiRequest}, this, changeQuickRedirect, false, 551, new Class[]{IAPIRequest.class}, Observable.class);
                            } else {
                                return readCache(request, prex);
                            }
                        }
                    })

                    , request(request, prex, page))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Action1<IAPIResponse>() {
                        @Override
                        public void call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 550, new Class[]{IAPIResponse.class}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 550, new Class[]{IAPIResponse.class}, Void.TYPE);
                            } else {
                                // Runs once per emitted item, so a cache hit followed by a network
                                // response calls updateUI twice.
                                ThreadMonitor.preRunAction("com/cyrotec/app/internet/api/RxAPI$10", "rx");
                                BaseYMTApp.getApp().getCommonUIManager().updateUI();
                            }
                        }
                    })
                    .filter(new Func1<IAPIResponse, Boolean>() {
                        @Override
                        public Boolean call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 568, new Class[]{IAPIResponse.class}, Boolean.class)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 568, new Class[]{IAPIResponse.class}, Boolean.class);
                            } else {
                                // The cache branch gives an empty Observable on a miss instead of
                                // null, so in practice only a null network response is dropped
                                // here.
                                return mIAPIResponse != null;
                            }
                        }
                    });
        }
    }
    public static <T extends IAPIResponse> Observable<T> fetchOverCache(final IAPIRequest<T> request, final String prex, View statusPager) {
        if (PatchProxy.isSupport(new Object[]{request,prex,statusPager}, null, changeQuickRedirect, true, 545, new Class[]{IAPIRequest.class,String.class,View.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,prex,statusPager}, null, changeQuickRedirect, true, 545, new Class[]{IAPIRequest.class,String.class,View.class}, Observable.class);
        } else {
            // Here request(request, prex, statusPager) is evaluated as an argument before merge is
            // built, so outside unit-test mode the network send starts when this method is called.
            // The cache read still waits for subscription, and a network result that arrives
            // before anyone subscribes is held by the ReplaySubject.
            return Observable.merge(Observable.just(request).flatMap(new Func1<IAPIRequest, Observable<T>>() {
                        @Override
                        public Observable<T> call(IAPIRequest iapiRequest) {
                            if (PatchProxy.isSupport(new Object[]{iapiRequest}, this, changeQuickRedirect, false, 554, new Class[]{IAPIRequest.class}, Observable.class)) {
                                return (Observable) PatchProxy.accessDispatch(new Object[]{iapiRequest}, this, changeQuickRedirect, false, 554, new Class[]{IAPIRequest.class}, Observable.class);
                            } else {
                                // The cache is read with the same prex as the network request.
                                return readCache(request, prex);
                            }
                        }
                    })

                    , request(request, prex, statusPager))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Action1<IAPIResponse>() {
                        @Override
                        public void call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 553, new Class[]{IAPIResponse.class}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 553, new Class[]{IAPIResponse.class}, Void.TYPE);
                            } else {
                                ThreadMonitor.preRunAction("com/cyrotec/app/internet/api/RxAPI$13", "rx");
                                BaseYMTApp.getApp().getCommonUIManager().updateUI();
                            }
                        }
                    })
                    .filter(new Func1<IAPIResponse, Boolean>() {
                        @Override
                        public Boolean call(IAPIResponse mIAPIResponse) {
                            if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 552, new Class[]{IAPIResponse.class}, Boolean.class)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 552, new Class[]{IAPIResponse.class}, Boolean.class);
                            } else {
                                return mIAPIResponse != null;
                            }
                        }
                    });
        }
    }
/**
 * Cache-only read with no network call: it emits the stored response once if it is present and
 * parses, and otherwise just completes; a miss and a parse failure both end in plain completion.
 */
public static <T extends IAPIResponse> Observable<T> fetchCache(final IAPIRequest<T> request) {
    if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, 546, new Class[]{IAPIRequest.class}, Observable.class)) {
        return (Observable) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, 546, new Class[]{IAPIRequest.class}, Observable.class);
    } else {
        return Observable.just(request).flatMap(new Func1<IAPIRequest, Observable<T>>() {
            @Override
            public Observable<T> call(IAPIRequest iapiRequest) {
                if (PatchProxy.isSupport(new Object[]{iapiRequest}, this, changeQuickRedirect, false, 557, new Class[]{IAPIRequest.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{iapiRequest}, this, changeQuickRedirect, false, 557, new Class[]{IAPIRequest.class}, Observable.class);
                } else {
                    // Uses the one-argument overload, so the cache URL is never rewritten with a
                    // prefix.
                    return readCache(request);
                }
            }
        }).subscribeOn(Schedulers.io())
                .doOnNext(new Action1<IAPIResponse>() {
                    @Override
                    public void call(IAPIResponse mIAPIResponse) {
                        if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 556, new Class[]{IAPIResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 556, new Class[]{IAPIResponse.class}, Void.TYPE);
                        } else {
                            ThreadMonitor.preRunAction("com/cyrotec/app/internet/api/RxAPI$16", "rx");
                            BaseYMTApp.getApp().getCommonUIManager().updateUI();
                        }
                    }
                })
                .filter(new Func1<IAPIResponse, Boolean>() {
                    @Override
                    public Boolean call(IAPIResponse mIAPIResponse) {
                        if (PatchProxy.isSupport(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 555, new Class[]{IAPIResponse.class}, Boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{mIAPIResponse}, this, changeQuickRedirect, false, 555, new Class[]{IAPIResponse.class}, Boolean.class);
                        } else {
                            // Without a patch, readCache emits only objects made by newInstance,
                            // which are non-null, so this filter drops nothing on this path.
                            return mIAPIResponse != null;
                        }
                    }
                });
    }
}

    /**
     * Looks up the cache under the absolute URL, optionally rewritten by prex, decodes the bytes
     * to a String, parses it as JSON and loads it into a fresh instance of the response class. A
     * missing entry or a failure while parsing gives an empty Observable.
     */
    @SuppressWarnings("unchecked")
    static <T extends IAPIResponse> Observable<T> readCache(IAPIRequest<T> request, String prex) {
        if (PatchProxy.isSupport(new Object[]{request,prex}, null, changeQuickRedirect, true, 547, new Class[]{IAPIRequest.class,String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request,prex}, null, changeQuickRedirect, true, 547, new Class[]{IAPIRequest.class,String.class}, Observable.class);
        } else {
            String url = APIManager.getInstance().buildAbsoluteUrl(request);
            if (!TextUtils.isEmpty(prex)) {
                // Fetched only the first time; later reads reuse the stored value.
                if (sDomain == null) {
                    sDomain = APIManager.getInstance().getDomain();
                }
                // 用 prex 替换域名与查询参数之间的路径
                url = url.replaceAll("(http[s]?://" + sDomain + "/).*(\\?.*)", "$1" + prex + "$2");
            }

            // Checked after the rewrite, so an empty built URL skips the cache lookup.
            if (TextUtils.isEmpty(url)) return Observable.empty();
            // The URL is the cache key, so a prefixed read hits only entries stored under the
            // rewritten URL.
            byte[] bytes = DataCacheManager.getInstance().readCache(url);
            if (bytes == null) {
                return Observable.empty();
            }

            // 响应类型取自请求类的泛型父类参数
            Class<T> responseClass = (Class<T>) ((ParameterizedType) request.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

            // The responseClass cast above runs outside this try: a request class whose direct
            // superclass is not parameterized throws ClassCastException from readCache itself,
            // which the flatMap callers turn into onError. For a request class extending a generic
            // base with FooResponse as its first type argument, responseClass is FooResponse.
            try {
                // Decoded with the platform default charset, because none is given.
                String str = new String(bytes);
                // Needs an accessible no-argument constructor; otherwise newInstance throws and
                // the catch below leads to an empty result.
                T responseFromCache = responseClass.newInstance();
                responseFromCache.populateUsingJSONObject(NBSJSONObjectInstrumentation.init(str));
                return Observable.just(responseFromCache);
            } catch (Throwable t) {
                LocalLog.log(t);
                t.printStackTrace();
            }
            // Reached only after a caught failure; swallowing it here keeps fetchOverCache's
            // merged network branch running.
            return Observable.empty();
        }
    }
/**
 * Unprefixed cache read, used by fetchCache.
 */
static <T extends IAPIResponse> Observable<T> readCache(IAPIRequest<T> request) {
    if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, 548, new Class[]{IAPIRequest.class}, Observable.class)) {
        return (Observable) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, 548, new Class[]{IAPIRequest.class}, Observable.class);
    } else {
        return readCache(request, "");
    }
}
}
