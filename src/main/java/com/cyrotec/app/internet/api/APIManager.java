/*
 * Turns annotated request objects into HTTP calls and parses the replies into response objects. On
 * first use, checkConfig resolves each request class into a cached ApiEntity holding domain, path,
 * method, auth type and encoding flags. fetch runs only in the main process: it checks whether a
 * session key is needed, has buildNetworkRequest assemble the URL, query or body, common
 * parameters, headers and compression, then hands the NetworkRequest to an APIRunnable with the
 * shared dispatcher, either on the caller's thread or on an RxJava io thread. The domain, the
 * extra header and parameter maps and a persisted sequence counter are state shared by every
 * request.
 */
package com.cyrotec.app.internet.api;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.internet.ymtinternal.APIDispatcher;
import com.cyrotec.app.internet.ymtinternal.APIRunnable;
import com.cyrotec.app.internet.ymtinternal.ApiGetter;
import com.cyrotec.app.internet.ymtinternal.ApiTagHelper;
import com.cyrotec.app.internet.ymtinternal.AuthenticatedRequest;
import com.cyrotec.app.internet.ymtinternal.DataCacheManager;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.ConfigEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.CompressUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class APIManager {
    /**
     * Hook for the PatchProxy prologue that starts most methods here: each one asks PatchProxy,
     * through this field, whether a replacement body is installed; when isSupported is true the
     * replacement's result is returned and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default Content-Type for GET and POST requests; buildNetworkRequest switches it to
     * application/octet-stream for blob uploads.
     */
    public static final String CONTENT_TYPE = "application/json";
    public static final String Path = "path";
    public static final String AuthenticationType = "authenticationType";


    /**
     * Values of ApiEntity postType: GET sends request fields as query pairs, POST sends them as an
     * encoded JSON body, and blob sends the raw bytes from getPostBlob with the fields in the
     * query.
     */
    public static final int POST_TYPT_USE_GET = 0;
    public static final int POST_TYPT_USE_POST = 1;
    public static final int POST_TYPT_POST_BLOB = 2;


    /**
     * Values of ApiEntity authenticationType as read by buildNetworkRequest: none gives a plain
     * NetworkRequest, user needs a logged-in user's session key, app uses the key from
     * YmtSessionUtil, and any other value produces no request at all.
     */
    public static final int AuthenticationTypeNone = 0;
    public static final int AuthenticationTypeUser = 1;
    public static final int AuthenticationTypeApp = 2;

    public static final String APIMANAGER_STATE_CHANGED_EVENT = "APIManagerStateChangedEvent";
    public static final String APIMANAGER_AUTHENTICATION_FAILED_EVENT = "APIManagerAuthenticationFailedEvent";

    public static final String OLD_STATE_KEY = "OldState";
    public static final String NEW_STATE_KEY = "NewState";

    /**
     * Written only by initReleaseType and always one of the PACKAGE_TYPE_* values; the constructor
     * reads it to choose which configured domain to use.
     */
    private int packageType;
    private static final String STAGING_AUTHORITY = "app.cyrotec.com";

    private static final String TAG = APIManager.class.getSimpleName();
    /**
     * volatile, so the double-checked locking in getInstance gives other threads a fully
     * constructed manager rather than a partly initialised one.
     */
    private static volatile APIManager instance;


    /**
     * Values for the state field, which starts at 0, the same value as INACTIVE.
     */
    public static final int INACTIVE = 0;
    public static final int FETCHING = 1;
    public static final int FOREGROUND_FETCHING = 2;

    public static final int PACKAGE_TYPE_DEV = 0;
    public static final int PACKAGE_TYPE_TEST = 1;
    public static final int PACKAGE_TYPE_ONLINE = 2;

    private OkHttpClientManager okHttpManager;
    /**
     * Keyed by the request class name, written lazily by checkConfig and read by getApiEntity; a
     * ConcurrentHashMap, so lookups from caller threads and io threads can run alongside puts.
     */
    private Map<String, ApiEntity> apiMap;

    /**
     * Extras added to every request this manager builds; a later put with the same key replaces
     * the earlier value.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private Map<String, String> extraParameters = new HashMap<String, String>();

    private APILoger apiLoger;

    /**
     * Counter appended to the seconds timestamp in getNetWorkingSequence; the constructor seeds it
     * from preferences and every increment is written back, so numbering continues across app
     * restarts.
     */
    private AtomicLong netWorkingSequence = new AtomicLong(0);

    private static final String KEY_NETWORKING_SEQUENCE = "key_networking_sequence";

    public void addExtraHeader(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 491, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty key or value is dropped without being stored or reported.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraHeaders.put(key, value);
        }

    }

    /**
     * Returns the live map rather than a copy, so changes made through it reach every later
     * request.
     */
    public Map<String, String> getExtraHeader() {
        return extraHeaders;
    }

    /**
     * Returns the live map as well; addLogInfo merges it into each request's query pairs.
     */
    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public void addExtraParameters(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 492, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParameters.put(key, value);
        }
    }

    /**
     * Creates the single shared manager lazily. The outer null check skips locking once the
     * manager exists; the inner check stops two threads that both saw null from each building a
     * manager.
     */
    public static APIManager getInstance() {
        APIManager manager;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 493, new Class[0], APIManager.class);
        if (proxyResult.isSupported) {
            manager = (APIManager) proxyResult.result;
        } else {
            if (instance == null) {
                synchronized (APIManager.class) {
                    if (instance == null) {
                        instance = new APIManager();
                    }
                }
            }
            manager = instance;
        }
        return manager;
    }

    private static boolean defaultDisableHTTPS = false;
    /**
     * Copied from the static default at construction time; when true, buildURLString uses http
     * even for entries marked useHttps.
     */
    boolean disableHTTPS = defaultDisableHTTPS;
    Resources resources;
    int state = 0;
    /**
     * When non-empty, checkConfig strips a leading segment from annotated paths that start with
     * this prefix; null or empty turns stripping off.
     */
    String mRemoveDomain = null;

    /**
     * Loads the API config from the app, then sets packageType before choosing the domain, because
     * that choice depends on it: test builds get the test domain, while online and dev both get
     * the main domain.
     */
    private APIManager() {
        clientConfig = new ConfigEntity(BaseYMTApp.getApp().getConfig().getApiConfig());
        apiMap = new ConcurrentHashMap<String, ApiEntity>();
        initReleaseType(BaseYMTApp.getApp().getReleaseType());
        okHttpManager = OkHttpClientManager.getInstance();
        dispatcher = new APIDispatcher();

        if (packageType == PACKAGE_TYPE_TEST) {
            domain = clientConfig.getDomainTest();
        } else if (packageType == PACKAGE_TYPE_ONLINE) {
            domain = clientConfig.getDomain();
        } else {
            domain = clientConfig.getDomain();
        }
        // Restores the persisted counter; getNetworkSequence returns 0 when nothing usable is
        // stored, so a fresh install starts counting from 0.
        netWorkingSequence.getAndSet(getNetworkSequence());
    }

    /**
     * Any value other than TEST or ONLINE, such as 5 or -1, falls back to DEV. A call after
     * construction changes only packageType; the domain already chosen by the constructor stays
     * the same.
     */
    public void initReleaseType(int releaseType) {
        if (releaseType == PACKAGE_TYPE_TEST || releaseType == PACKAGE_TYPE_ONLINE) {
            packageType = releaseType;
        } else
            packageType = PACKAGE_TYPE_DEV;
    }

    public ConfigEntity clientConfig;
    final APIDispatcher dispatcher;

    public Map<String, ApiEntity> getApiMap() {
        return apiMap;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Affects only entries that checkConfig creates afterwards; ApiEntity objects already cached
     * in apiMap keep the domain they were built with.
     */
    public void setDomain(String domain) {
        this.domain = domain;

    }

    String domain;

    /**
     * Assembles one request in fixed order: apply any path override, choose the body mode, wrap in
     * the auth type, attach ts and common parameters, build the query, compress, then add headers.
     * Returns null if the entity is missing, serialization fails, user auth is required but nobody
     * is logged in, the auth type is unknown, or any later step throws.
     */
    public NetworkRequest buildNetworkRequest(String tag, IAPIRequest requestData, String path, ApiEntity apiEntity, String stag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, requestData, path, apiEntity, stag}, this, changeQuickRedirect, false, 494, new Class[]{String.class, IAPIRequest.class, String.class, ApiEntity.class, String.class}, NetworkRequest.class);
        if (proxyResult.isSupported) {
            return (NetworkRequest) proxyResult.result;
        }

        APILog.logNet("buildRequest ,path is:" + apiEntity.getPath());
        // Captured before any work starts, so timeLog.start also covers the time spent building
        // the request.
        long start = System.currentTimeMillis();
        NetworkRequest networkRequest;

        Uri.Builder builder = new Uri.Builder();
        ArrayList<BasicNameValuePair> params;

        ArrayList<BasicNameValuePair> pathParams = new ArrayList<BasicNameValuePair>();
        Param httpParam = new Param();
        String contentType = CONTENT_TYPE;
        int postType;
        if (apiEntity == null) {
            APILog.logNet(requestData.getClass().getName() + "\tApiEntity is null");
            return null;
        }
        if (!TextUtils.isEmpty(path)) {
            // A passed path applies to this request alone: the shared entry from apiMap keeps the
            // annotated one for other requests of the same class.
            apiEntity = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(apiEntity), ApiEntity.class);
            // A path with no '?' replaces the entity path exactly as given.
            if (path.indexOf("?") == -1) {
                apiEntity.setPath(path);
            } else {

                // Example: "user/info?id=5&flag" gives path "user/info" with pairs (id,5) and
                // (flag,""). The split must give exactly two non-empty parts; "a?b?c" or "a?"
                // falls through to the else branch, and the whole string, '?' included, becomes
                // the path.
                String[] pathArray = path.split("[?]");
                if (pathArray != null && pathArray.length == 2 && !TextUtils.isEmpty(pathArray[1]) && !TextUtils.isEmpty(pathArray[0])) {

                    apiEntity.setPath(pathArray[0]);

                    String param = pathArray[1];
                    String p[] = param.split("&");

                    for (int i = 0; i < p.length; i++) {
                        String vvs[] = p[i].split("=");
                        if (vvs != null && vvs.length > 0) {
                            // Pieces split on '=' are paired by even index: "k=v" gives (k,v), "k"
                            // gives (k,""), and "k=v=w" gives (k,v) then (w,""), because index 2
                            // has no partner after it.
                            for (int index = 0; index < vvs.length; index++) {
                                if (index % 2 == 0) {
                                    if ((index + 1) >= vvs.length) {
                                        pathParams.add(new BasicNameValuePair(vvs[index], ""));
                                        break;
                                    }
                                    pathParams.add(new BasicNameValuePair(vvs[index], vvs[index + 1]));
                                }
                            }
                        }
                    }
                } else {
                    apiEntity.setPath(path);

                }
            }
        }
        // The entity's xEncode controls how POST content is encoded here and is passed to
        // encodeParam further down, whose result becomes the X-Encode header.
        int xtra = apiEntity.xEncode;
        try {
            buildURLString(builder, apiEntity);
            // Blob mode applies when the entity is configured for it or whenever the request
            // supplies more than 10 blob bytes: 11 bytes switch even a GET entity to octet-stream,
            // while 10 or fewer do not. The request fields still go into the query.
            if (apiEntity.getPostType() == POST_TYPT_POST_BLOB || (requestData.getPostBlob() != null && requestData.getPostBlob().length > 10)) {
                params = getParams(requestData);
                postType = POST_TYPT_POST_BLOB;
                contentType = "application/octet-stream";
                httpParam.data = requestData.getPostBlob();
            } else if (apiEntity.getPostType() == POST_TYPT_USE_POST) {
                // A null toJSONObject result is sent as an encoded empty object "{}" rather than
                // as no body.
                JSONObject jo = requestData.toJSONObject();
                if (jo == null) {
                    jo = new JSONObject();
                }
                httpParam.content = BodyEncodeUtil.encodeContent(NBSJSONObjectInstrumentation.toString(jo), xtra);
                postType = POST_TYPT_USE_POST;
                params = null;
            } else {
                // Any postType other than POST or blob is rewritten to GET on the entity; with a
                // path override that is the copy, otherwise it is the shared cached entity.
                apiEntity.setPostType(POST_TYPT_USE_GET);
                postType = POST_TYPT_USE_GET;
                params = getParams(requestData);
                httpParam.content = null;
            }
        } catch (JSONException e) {
            LocalLog.log(e);
            APILog.logNet("buildRequest fail");
            e.printStackTrace();
            return null;
        }
        if (apiEntity.getAuthenticationType() == AuthenticationTypeNone) {
            networkRequest = new NetworkRequest(postType, httpParam);
        } else if (apiEntity.getAuthenticationType() == AuthenticationTypeUser) {
            // User auth needs both a user-info object and a logged-in state; otherwise
            // networkRequest stays null and the method logs and returns null.
            if (BaseYMTApp.getApp().getUserInfo() != null && BaseYMTApp.getApp().getUserInfo().isLogin()) {
                networkRequest = new AuthenticatedRequest(BaseYMTApp.getApp().getUserInfo().getSessionKey(), postType, httpParam, AuthenticationTypeUser);
            } else {
                networkRequest = null;
            }
        } else if (apiEntity.getAuthenticationType() == AuthenticationTypeApp) {
            networkRequest = new AuthenticatedRequest(YmtSessionUtil.deobfuscateKey(), postType, httpParam, AuthenticationTypeApp);
        } else {
            networkRequest = null;
        }

        // Metadata is attached only to a request that was created; a null one falls to the log
        // line below and is returned as null.
        if (networkRequest != null) {
            networkRequest.apiRequest = requestData;
            networkRequest.tag = tag;
            networkRequest.apiEntity = apiEntity;
            networkRequest.classLoader = BaseYMTApp.getContext().getClassLoader();
            // The sequence string is stored in the url field, and addLogInfo then sends that same
            // value as the "ts" query pair.
            networkRequest.url = getNetWorkingSequence();

            APILog.logNet("buildRequest ,ts is:" + networkRequest.url);

            networkRequest.isCacheEnabled = apiEntity.getUseCache();
            // addLogInfo creates the list when params is null, as in the POST branch, so the
            // addAll calls below always have a list. The path-override pairs are added after
            // encodeParams and so do not pass through it.
            params = addLogInfo(params, networkRequest);
            BodyEncodeUtil.encodeParams(params);
            params.addAll(pathParams);
            StagManager.addStagToRequest(networkRequest, stag);

            APILog.logNetDebug("request body:  " + networkRequest.param.content);
            try {
                // If a GET request still carries body content here, its JSON keys are turned into
                // query pairs and the body is cleared, so a GET never sends a body.
                if (postType == POST_TYPT_USE_GET && !TextUtils.isEmpty(httpParam.content)) {
                    params.addAll(toList(NBSJSONObjectInstrumentation.init(httpParam.content)));
                    httpParam.content = null;
                }

                // An existing blob is compressed in place; otherwise the UTF-8 bytes of the
                // content are compressed into data and the content string is left as it is. A
                // compression error is logged and the request is sent uncompressed.
                if (networkRequest.apiEntity.getGzip()) {
                    try {
                        if (networkRequest.param.data != null) {
                            networkRequest.param.data = CompressUtil.compress(networkRequest.param.data);
                        } else if (!TextUtils.isEmpty(networkRequest.param.content)) {
                            networkRequest.param.data = CompressUtil.compress(networkRequest.param.content.getBytes("utf-8"));
                        }
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                // The X-Encode header carries encodeParam's return value, not the entity's
                // xEncode, so it reflects how the body was actually encoded.
                int bodyxtra = BodyEncodeUtil.encodeParam(httpParam, xtra);
                networkRequest.appendQueryParams(builder, params);
                networkRequest.addParam("Content-Type", contentType);
                addBaseHeader(networkRequest, bodyxtra);
                networkRequest.timeLog.start = start;
                // Built from the request's own fields only, without ts or the common pairs; this
                // is the same string fetch uses as the cache key.
                networkRequest.timeLog.absUrl = buildAbsoluteUrl(requestData);


            } catch (Exception e) {
                LocalLog.log(e);
                APILog.logNet("buildRequest fail," + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } else {
            APILog.logNet("buildRequest fail,AuthenticatedRequest is null ");
        }

        return networkRequest;
    }

    /**
     * Returns null until checkConfig has stored an entry for this request's class name.
     */
    ApiEntity getApiEntity(IAPIRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 495, new Class[]{IAPIRequest.class}, ApiEntity.class);
        if (proxyResult.isSupported) {
            return (ApiEntity) proxyResult.result;
        }

        return apiMap.get(request.getClass().getName());

    }

    /**
     * Adds "ts", version name and code, channel, network type and "gim" to every request. "mock"
     * is added only when getMock is a non-null true. "subcid" is "1" only when the sub-channel is
     * non-empty and differs from the origin channel. A "debug" pair is added only in non-release
     * builds.
     */
    private ArrayList<BasicNameValuePair> addLogInfo(ArrayList<BasicNameValuePair> basicNameValuePairs, NetworkRequest networkRequest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{basicNameValuePairs, networkRequest}, this, changeQuickRedirect, false, 496, new Class[]{ArrayList.class, NetworkRequest.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        if (basicNameValuePairs == null) {
            basicNameValuePairs = new ArrayList<>();
        }
        if (networkRequest.apiEntity != null && networkRequest.apiEntity.getMock() != null && networkRequest.apiEntity.getMock()) {
            basicNameValuePairs.add(new BasicNameValuePair("mock", "1"));
        }
        basicNameValuePairs.add(new BasicNameValuePair("ts", networkRequest.url));
        basicNameValuePairs.add(new BasicNameValuePair("ver", BaseYMTApp.getApp().getAppInfo().getVersionName()));
        basicNameValuePairs.add(new BasicNameValuePair("vCode", BaseYMTApp.getApp().getAppInfo().getVersionCode() + ""));
        basicNameValuePairs.add(new BasicNameValuePair("channel", BaseYMTApp.getApp().getUserInfo().getChannel()));
        basicNameValuePairs.add(new BasicNameValuePair("netType", NetUtil.getNetworkName(BaseYMTApp.getApp())));
        basicNameValuePairs.add(new BasicNameValuePair("gim", BaseYMTApp.getApp().getDeviceInfo().getGim()));
        basicNameValuePairs.add(new BasicNameValuePair("subcid",
                !TextUtils.isEmpty(BaseYMTApp.getApp().getUserInfo().getSubChannel()) &&
                        !BaseYMTApp.getApp().getUserInfo().getSubChannel().equals(BaseYMTApp.getApp().getUserInfo().getOriginChannel()) ? "1" : "0"));

        if (!BodyEncodeUtil.isRelease()) {
            basicNameValuePairs.add(new BasicNameValuePair("debug", "" + !BodyEncodeUtil.isRelease()));
        }

        // Extras are merged app-wide first, then the manager's, then the request's own
        // IExtraParameter map, so on an equal key the later source wins: "city" set by both the
        // app and the request takes the request's value. Each source is guarded so a failing one
        // is logged and skipped.
        Map<String, String> maps = new HashMap<>();
        try {
            maps.putAll(BaseYMTApp.getApp().getExtraParameters());
        } catch (Throwable e) {
            LocalLog.log(e);
        }
        try {
            maps.putAll(getExtraParameters());
        } catch (Throwable e) {
            LocalLog.log(e);
        }

        if (networkRequest.apiRequest instanceof IExtraParameter) {
            Map<String, String> map = ((IExtraParameter) networkRequest.apiRequest).getExtraParameters();
            if (map != null) {
                maps.putAll(map);
            }
        }

        // Iteration follows HashMap order, so the order of the extra pairs in the query is not
        // fixed.
        for (String key : maps.keySet()) {
            try {
                basicNameValuePairs.add(new BasicNameValuePair(key, maps.get(key)));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }

        return basicNameValuePairs;
    }

    /**
     * 基础公共头参
     *
     * @param networkRequest
     */
    private void addBaseHeader(NetworkRequest networkRequest, int xEncode) {
        // Sends user UUID and sid, app type, the system http.agent, version name and the given
        // encode value; X-Origin-Content-Encoding marks gzip bodies. Manager-wide extra headers
        // are copied first, so a request's IExtraHeader value overrides one with the same key.
        if (PatchProxy.proxy(new Object[]{networkRequest, new Integer(xEncode)}, this, changeQuickRedirect, false, 497, new Class[]{NetworkRequest.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (networkRequest != null) {
            networkRequest.addParam("X-App-UUID", BaseYMTApp.getApp().getUserInfo().getUuid());
            networkRequest.addParam("X-App-Sid", BaseYMTApp.getApp().getUserInfo().getSid());
            networkRequest.addParam("X-User-Agent", "" + clientConfig.getAppType());
            networkRequest.addParam("User-Agent", "" + System.getProperty("http.agent"));
            networkRequest.addParam("X-DOMAIN", "app");
            networkRequest.addParam("X-App-Version", BaseYMTApp.getApp().getAppInfo().getVersionName());
            networkRequest.addParam("X-Encode", "" + xEncode);
            if (networkRequest.apiEntity.getGzip()) {
                networkRequest.addParam("X-Origin-Content-Encoding", "gzip");
            }


            Map<String, String> maps = new HashMap<>(getExtraHeader());

            if (networkRequest.apiRequest instanceof IExtraHeader) {
                Map<String, String> map = ((IExtraHeader) networkRequest.apiRequest).getExtraHeader();
                if (map != null) {
                    maps.putAll(map);
                }

            }

            for (String key : maps.keySet()) {
                networkRequest.addParam(key, maps.get(key));
            }


        }
    }

    /**
     * Sets only authority, path and scheme; callers append the query afterwards. disableHTTPS
     * forces http first, otherwise useHttps picks https. A null builder or entity leaves the
     * builder unchanged.
     */
    private void buildURLString(Uri.Builder builder, ApiEntity apiEntity) {
        if (!PatchProxy.proxy(new Object[]{builder, apiEntity}, this, changeQuickRedirect, false, 498, new Class[]{Uri.Builder.class, ApiEntity.class}, Void.TYPE).isSupported) {
            if (builder != null && apiEntity != null) {
                builder.encodedAuthority(apiEntity.getDomain());
                builder.path(apiEntity.getPath());
                if (disableHTTPS) {
                    builder.scheme("http");
                } else if (apiEntity.getUseHttps()) {
                    builder.scheme("https");
                } else {
                    builder.scheme("http");
                }
            }
        }
    }

    /**
     * Each public fetch variant ends in the private fetch: the tag comes from ApiTagHelper when
     * none is given, an empty path means no override, and the call is asynchronous with no cache
     * read.
     */
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        if (PatchProxy.proxy(new Object[]{request, callback, stag}, this, changeQuickRedirect, false, 499, new Class[]{IAPIRequest.class, IAPICallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        String tag = ApiTagHelper.generateTag(request);
        fetch(tag, request, "", callback, false, false, stag);
    }

    /**
     * Uses the caller's tag, so cancel(tag) can stop this call later.
     */
    public <T extends IAPIResponse> void fetch(String tag, final IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        if (PatchProxy.proxy(new Object[]{tag, request, callback, stag}, this, changeQuickRedirect, false, 500, new Class[]{String.class, IAPIRequest.class, IAPICallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        fetch(tag, request, "", callback, false, false, stag);
    }

    public <T extends IAPIResponse> void fetch(String tag, final IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        if (PatchProxy.proxy(new Object[]{tag, request, path, callback, stag}, this, changeQuickRedirect, false, 501, new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        fetch(tag, request, path, callback, false, false, stag);
    }

    /**
     * Starts an asynchronous fetch whose result goes to the callback, and immediately returns the
     * cached and parsed reply for this request's URL, or null if nothing is cached or the cached
     * body did not parse.
     */
    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(String tag, final IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        DataResponse dataResponse = fetch(tag, request, "", callback, true, false, stag);
        return (dataResponse == null || dataResponse.responseData == null) ? null : (T) dataResponse.responseData;
    }

    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(String tag, final IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        DataResponse dataResponse = fetch(tag, request, path, callback, true, false, stag);
        return (dataResponse == null || dataResponse.responseData == null) ? null : (T) dataResponse.responseData;
    }

    /**
     * Runs on the calling thread and returns the DataResponse from executeRequest(true), with no
     * callback; returns null on any early exit: not the main process, not initialized, no config,
     * no session key, or a failed build.
     */
    public DataResponse fetchSynchronized(IAPIRequest requestData, String stag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestData, stag}, this, changeQuickRedirect, false, 502, new Class[]{IAPIRequest.class, String.class}, DataResponse.class);
        if (proxyResult.isSupported) {
            return (DataResponse) proxyResult.result;
        }

        String tag = ApiTagHelper.generateTag(requestData);
        return fetch(tag, requestData, "", null, false, true, stag);
    }

    public DataResponse fetchSynchronized(String tag, IAPIRequest requestData, String stag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, requestData, stag}, this, changeQuickRedirect, false, 503, new Class[]{String.class, IAPIRequest.class, String.class}, DataResponse.class);
        if (proxyResult.isSupported) {
            return (DataResponse) proxyResult.result;
        }

        return fetch(tag, requestData, "", null, false, true, stag);
    }

    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        String tag = ApiTagHelper.generateTag(request);
        DataResponse dataResponse = fetch(tag, request, "", callback, true, false, stag);
        return (dataResponse == null || dataResponse.responseData == null) ? null : (T) dataResponse.responseData;
    }

    public <T extends IAPIResponse> void fetch(IAPIRequest<T> requestData, String path, IAPICallback<T> callback, String stag) {
        if (PatchProxy.proxy(new Object[]{requestData, path, callback, stag}, this, changeQuickRedirect, false, 504, new Class[]{IAPIRequest.class, String.class, IAPICallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        String tag = ApiTagHelper.generateTag(requestData);
        fetch(tag, requestData, path, callback, false, false, stag);
    }

    public DataResponse fetchSynchronized(String tag, IAPIRequest requestData, String path, String stag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, requestData, path, stag}, this, changeQuickRedirect, false, 505, new Class[]{String.class, IAPIRequest.class, String.class, String.class}, DataResponse.class);
        if (proxyResult.isSupported) {
            return (DataResponse) proxyResult.result;
        }

        return fetch(tag, requestData, path, null, false, true, stag);
    }

    public DataResponse fetchSynchronized(IAPIRequest requestData, String path, String stag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestData, path, stag}, this, changeQuickRedirect, false, 506, new Class[]{IAPIRequest.class, String.class, String.class}, DataResponse.class);
        if (proxyResult.isSupported) {
            return (DataResponse) proxyResult.result;
        }

        String tag = ApiTagHelper.generateTag(requestData);
        return fetch(tag, requestData, path, null, false, true, stag);
    }

    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        String tag = ApiTagHelper.generateTag(request);
        DataResponse dataResponse = fetch(tag, request, path, callback, true, false, stag);
        return (dataResponse == null || dataResponse.responseData == null) ? null : (T) dataResponse.responseData;
    }

    /**
     * Cancels OkHttp calls whose URL equals buildAbsoluteUrl for this request; that URL holds only
     * the request's own fields.
     */
    public <T extends IAPIResponse> void cancel(IAPIRequest<T> request, IAPICallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 507, new Class[]{IAPIRequest.class, IAPICallback.class}, Void.TYPE).isSupported) {
            return;
        }

        if (request == null) return;
        String URL = buildAbsoluteUrl(request);
        okHttpManager.cancelByUrl(URL);
    }

    /**
     * Cancels every call registered under this tag, for example one generated by ApiTagHelper in
     * fetch.
     */
    public void cancel(String tag) {
        if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 508, new Class[]{String.class}, Void.TYPE).isSupported) {
            okHttpManager.cancelByTag(tag);
        }
    }

    /**
     * Creates the response class named by the entity through its no-arg constructor, using the app
     * class loader when there is one, then fills it from the JSON. A JsonParseException is
     * rethrown to the caller; any other failure, such as a missing class or a failed cast, is
     * logged and gives null.
     */
    private IAPIResponse getResponse(ApiEntity apiEntity, JSONObject jsonObject) throws JsonParseException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apiEntity, jsonObject}, this, changeQuickRedirect, false, 509, new Class[]{ApiEntity.class, JSONObject.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (IAPIResponse) proxyResult.result;
        }

        if (jsonObject == null) {
            APILog.logNet("getResponse JSONObject is null");
            return null;
        }
        IAPIResponse response = null;
        try {
            ClassLoader classLoader = BaseYMTApp.getContext().getClassLoader();
            if (apiEntity != null) {

                if (classLoader != null) {
                    response = (IAPIResponse) Class.forName(apiEntity.getResponseClass(),
                            true,
                            classLoader).newInstance();
                } else {
                    response = (IAPIResponse) Class.forName(apiEntity.getResponseClass()).newInstance();
                }
                if (response != null) {
                    response.populateUsingJSONObject(jsonObject);
                }
            }
        } catch (JsonParseException e) {
            LocalLog.log(e);
            throw e;

        } catch (Throwable e) {
            LocalLog.log(e);
            APILog.logNet("getResponse is null" + e.getMessage());
            return null;
        }
        return response;
    }

    /**
     * Decodes the bytes as UTF-8 and parses them only when the text contains "status" somewhere;
     * otherwise, or on a parse error, it returns null. For example, "[]" returns null without
     * being parsed.
     */
    private JSONObject getJSONObject(byte[] result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 510, new Class[]{byte[].class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }

        if (result == null) {
            APILog.logNet("rawBytes is null");
            return null;
        }
        try {
            String resultStr = new String(result, "utf-8");
            if (!TextUtils.isEmpty(resultStr) && resultStr.contains("status")) {

                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(resultStr);
                return jsonObject;
            } else {
                APILog.logNet("rawBytes to String is null");
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            APILog.logNet("rawBytes to String is Exception" + e.getMessage());
            return null;
        }

        return null;
    }

    /**
     * True only when user info exists and its session key array is non-null with at least one
     * byte.
     */
    final boolean hasSessionKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 511, new Class[0], Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (BaseYMTApp.getApp().getUserInfo() == null) {
                APILog.logPairs("hasSessionKey", "userAcct null");
                return false;
            } else if (BaseYMTApp.getApp().getUserInfo().getSessionKey() == null) {
                APILog.logPairs("hasSessionKey", "getSessionKey null");
                return false;
            } else if (BaseYMTApp.getApp().getUserInfo().getSessionKey().length == 0) {
                APILog.logPairs("hasSessionKey", "getSessionKey empty");
                return false;
            } else {
                return true;
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    /**
     * Does nothing and returns null outside the main process or before API initialization, and no
     * callback is called. The config is resolved before the sync/async split, so a request class
     * with no config is dropped on the caller's thread.
     */
    @Nullable
    private <T extends IAPIResponse> DataResponse fetch(final String tag, final IAPIRequest<T> requestData, final String path, final IAPICallback<T> callback, boolean isCacheResponse, final boolean isSyncMethod, final String stag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, requestData, path, callback, new Byte(isCacheResponse ? (byte) 1 : (byte) 0), new Byte(isSyncMethod ? (byte) 1 : (byte) 0), stag}, this, changeQuickRedirect, false, 512, new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class, Boolean.TYPE, Boolean.TYPE, String.class}, DataResponse.class);
        if (proxyResult.isSupported) {
            return (DataResponse) proxyResult.result;
        }

        DataResponse response = null;
        if (BaseYMTApp.getApp().getProcessInfo().isMainProcess()) {
            if (API.isInitialized()) {
            if (requestData == null) {
                APILog.logNet("request is null");
                return null;
            }
            checkConfig(requestData);
            final ApiEntity apiEntity = getApiEntity(requestData);
            if (apiEntity == null) {
                try {
                    APILog.logError("apiEntity is null", "request:" + requestData.getClass().getName());
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                return null;
            }

            // When a sync request needs a session key that is missing, the check is repeated under
            // the class lock. If the key is still missing, a session refresh is started and null
            // is returned, so the caller must retry later.
            if (isSyncMethod) {
                if (needSessionKey(apiEntity) && !hasSessionKey()) {
                    APILog.logPairs("has session key fetch", "none");
                    synchronized (APIManager.class) {
                        APILog.logPairs("synchronized fetch", "start");
                        if (hasSessionKey()) {
                            APILog.logPairs("has session key fetch in sync", "has");
                            return buildAndReturnRequest(tag, requestData, path, callback, true, stag, apiEntity);
                        }
                    }
                    APILog.logPairs("has session key fetch in sync", "none", "drop", apiEntity.getPath());
                    retryAppSecurity();
                    return null;
                } else {
                    return buildAndReturnRequest(tag, requestData, path, callback, isSyncMethod, stag, apiEntity);
                }
            } else {

                // Observable.just(null) with Schedulers.io moves the session check, the build and
                // execution onto an io thread; this method returns before any network work has
                // finished.
                Observable.just(null).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 524, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                if (needSessionKey(apiEntity)) {
                                    if (hasSessionKey()) {
                                        buildAndRunRequest(tag, requestData, path, apiEntity, stag, isSyncMethod, callback);
                                    } else {
                                        APILog.logPairs("has session key fetch", "none");
                                        // The locked recheck lets a request go ahead if a session
                                        // key has arrived in the meantime.
                                        synchronized (APIManager.class) {
                                            APILog.logPairs("synchronized fetch", "start");
                                            if (hasSessionKey()) {
                                                APILog.logPairs("has session key fetch in sync", "has");
                                                buildAndRunRequest(tag, requestData, path, apiEntity, stag, isSyncMethod, callback);
                                            }
                                        }
                                        // If the key is still missing, a session refresh is
                                        // started and this request is dropped; nothing in this
                                        // path calls the callback.
                                        if (!hasSessionKey()) {
                                            APILog.logPairs("has session key fetch in sync", "none", "drop", apiEntity.getPath());
                                            retryAppSecurity();
                                        }
                                    }
                                } else {
                                    buildAndRunRequest(tag, requestData, path, apiEntity, stag, isSyncMethod, callback);
                                }

                            }
                        });

                // The cache read runs on the caller's thread while the network fetch runs on io,
                // keyed by buildAbsoluteUrl. With no cache entry it returns null. A cached body
                // that fails to parse still returns the DataResponse with rawBytes set and
                // responseData null.
                if (isCacheResponse) {
                    response = new DataResponse(true, 200, null, null, null);
                    response.rawBytes = DataCacheManager.getInstance().readCache(buildAbsoluteUrl(requestData));
                    if (response.rawBytes == null) {
                        return null;
                    } else {
                        JSONObject jsonObject = getJSONObject(response.rawBytes);
                        if (jsonObject != null) {
                            try {
                                response.responseData = getResponse(apiEntity, jsonObject);
                            } catch (JsonParseException e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                        return response;
                    }
                }
            }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * Asks API to refresh the session with reason BY_OTHER; fetch calls it when a request needs a
     * session key and none is available.
     */
    final void retryAppSecurity() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 513, new Class[0], Void.TYPE).isSupported) {
            API.updateSession(API.SessionUpdateReson.BY_OTHER);
        }
    }

    @Nullable
    private <T extends IAPIResponse> DataResponse buildAndReturnRequest(String tag, IAPIRequest<T> requestData, String path, IAPICallback<T> callback, boolean isSyncMethod, String stag, ApiEntity apiEntity) {
        // Builds the request and executes it on the current thread with executeRequest(true),
        // returning its DataResponse; returns null when the build failed.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, requestData, path, callback, new Byte(isSyncMethod ? (byte) 1 : (byte) 0), stag, apiEntity}, this, changeQuickRedirect, false, 514, new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class, Boolean.TYPE, String.class, ApiEntity.class}, DataResponse.class);
        if (proxyResult.isSupported) {
            return (DataResponse) proxyResult.result;
        }

        final NetworkRequest networkRequest = buildNetworkRequest(tag, requestData, path, apiEntity, stag);
        if (networkRequest == null) {
            APILog.logNet("\tnetworkrequest is null 同步：" + isSyncMethod + "  " + requestData.getClass().getName());
            return null;
        } else {
            networkRequest.isRetry = isSyncMethod;
            final APIRunnable<T> itemDownload = new APIRunnable<T>(tag,
                    networkRequest,
                    callback,
                    dispatcher);
            return itemDownload.executeRequest(true);
        }
    }

    /**
     * Builds the request the same way but calls executeRequest(false) and returns nothing; results
     * reach the caller only through the callback and dispatcher.
     */
    final <T extends IAPIResponse> void buildAndRunRequest(String tag, IAPIRequest<T> requestData, String path, ApiEntity apiEntity, String stag, boolean isSyncMethod, IAPICallback<T> callback) {

        if (PatchProxy.proxy(new Object[]{tag, requestData, path, apiEntity, stag, new Byte(isSyncMethod ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 515, new Class[]{String.class, IAPIRequest.class, String.class, ApiEntity.class, String.class, Boolean.TYPE, IAPICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final NetworkRequest networkRequest = buildNetworkRequest(tag, requestData, path, apiEntity, stag);
        if (networkRequest == null) {
            APILog.logNet("\tnetworkrequest is null 同步：" + isSyncMethod + "  " + requestData.getClass().getName());
        } else {
            networkRequest.isRetry = isSyncMethod;
            final APIRunnable<T> itemDownload = new APIRunnable<T>(tag,
                    networkRequest,
                    callback,
                    dispatcher);

            itemDownload.executeRequest(false);
        }
    }

    // 用户鉴权或 xEncode 低两位任一被置位时需要 session key
    final boolean needSessionKey(ApiEntity apiEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apiEntity}, this, changeQuickRedirect, false, 516, new Class[]{ApiEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // User auth always needs the key. Otherwise, for example, xEncode 1, 2 or 3 gives true,
        // while 0 or 4 gives false.
        int xEncode = apiEntity.xEncode;
        if (apiEntity.getAuthenticationType() == AuthenticationTypeUser) {
            return true;
        } else if ((xEncode & 0x02) == 0x02) {
            return true;
        } else if ((xEncode & 0x01) == 0x01) {
            return true;
        } else {
            return false;
        }
    }

    private void checkConfig(IAPIRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 517, new Class[]{IAPIRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        final Class<? extends IAPIRequest> cls = request.getClass();
        final String requestName = cls.getName();
        if (apiMap.get(requestName) != null) {
            return;
        }
        ApiGetter apiGetter;
        final Post post = cls.getAnnotation(Post.class);
        if (post != null) {
            apiGetter = new ApiGetter(post);
        } else {
            final Get get = cls.getAnnotation(Get.class);
            if (get != null) {
                apiGetter = new ApiGetter(get);
            } else {
                if (BaseYMTApp.getApp().isDebug()) {
                    throw new RuntimeException("请在request中添加Get或Post注解");
                } else
                    return;
            }
        }
        ApiEntity newApi = new ApiEntity();
        // The domain is captured now, so later setDomain calls do not change this cached entry.
        newApi.setDomain(domain);
        // Strips everything up to and including the first '/': prefix "svc" with value
        // "svc/user/info" gives "user/info". A value that starts with the prefix but has no '/' is
        // kept whole, because indexOf returns -1 and substring(0) is used.
        if (!TextUtils.isEmpty(mRemoveDomain) && apiGetter.value().startsWith(mRemoveDomain)) {
            newApi.setPath(apiGetter.value().substring(apiGetter.value().indexOf("/") + 1));
        } else {
            newApi.setPath(apiGetter.value());
        }
        newApi.setUseHttps(apiGetter.useHttps());
        newApi.setAuthenticationType(apiGetter.authenticationType());
        newApi.setUpdate(apiGetter.update());
        newApi.setPostType(apiGetter.postType());
        newApi.setBackground(apiGetter.background());
        newApi.setUseCache(apiGetter.useCache());
        newApi.setGzip(apiGetter.gzip());
        newApi.setxEncode(apiGetter.xEncode());
        try {
            // The response class is the first type argument of the generic superclass; for
            // example, a request extending Base<FooResponse> maps to FooResponse. A raw superclass
            // or a parameterized type argument fails the cast and becomes a RuntimeException.
            String className = ((Class) ((ParameterizedType) cls
                    .getGenericSuperclass()).getActualTypeArguments()[0])
                    .getName();
            newApi.setResponseClass(className);
        } catch (Throwable e) {
            LocalLog.log(e);
            throw new RuntimeException("请在request中添加指向对应response的泛型, 或者确认request是否是继承自XxxRequest x为插件名称");
        }
        // Two threads seeing the same new class at once may both build an entry; the later put
        // replaces the earlier one.
        apiMap.put(requestName, newApi);
    }

    /**
     * A null request gives an empty list; otherwise its JSON fields are flattened by toList.
     */
    private ArrayList<BasicNameValuePair> getParams(IAPIRequest request) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 518, new Class[]{IAPIRequest.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        if (request == null) return new ArrayList<BasicNameValuePair>();
        JSONObject jo = request.toJSONObject();
        return toList(jo);
    }

    /**
     * Booleans become "1" or "0"; every other value goes through String.valueOf, so nested objects
     * become JSON text and JSONObject.NULL becomes "null". Pairs follow the order of jo.keys().
     */
    @NonNull
    private ArrayList<BasicNameValuePair> toList(JSONObject jo) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, this, changeQuickRedirect, false, 519, new Class[]{JSONObject.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        if (jo == null) {
            return new ArrayList<BasicNameValuePair>();
        }

        ArrayList<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
        for (Iterator iterator = jo.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object v = jo.get(key);
            String val = null;
            if (v instanceof Boolean) {
                if (v.equals(Boolean.TRUE)) {
                    val = "1";
                } else {
                    val = "0";
                }
            } else {
                val = String.valueOf(v);
            }
            data.add(new BasicNameValuePair(key, val));
        }
        return data;
    }

    /**
     * Resolves the config first, so it works before any fetch. Because it uses only the request's
     * fields, without ts or extras, the same field values always give the same string, which fits
     * cache lookups and cancel. Returns null on JSONException.
     */
    public String buildAbsoluteUrl(IAPIRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 520, new Class[]{IAPIRequest.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        checkConfig(request);
        final ApiEntity apiEntity = getApiEntity(request);
        ArrayList<BasicNameValuePair> params;
        Uri.Builder builder = new Uri.Builder();
        String ret;
        try {
            params = getParams(request);
            buildURLString(builder, apiEntity);
            for (BasicNameValuePair param : params) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
            ret = builder.toString();
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        }
        return ret;
    }


    public int getPackageType() {
        return packageType;
    }

    @Nullable
    private API.IOnResponseListener onResponseListener;

    public API.IOnResponseListener getOnResponseListener() {
        return onResponseListener;
    }

    public void setOnResponseListener(API.IOnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public APILoger getApiLoger() {
        return apiLoger;
    }

    public void setApiLoger(APILoger apiLoger) {
        this.apiLoger = apiLoger;
    }

    long time = 0;
    long count = 0;

    long t = 0;

    /**
     * Example: seconds 1500 and counter 42 give "150042"; the counter becomes 43 and is persisted.
     * synchronized keeps the read, increment and save of one call together. The digits are simply
     * joined with no fixed width.
     */
    public synchronized String getNetWorkingSequence() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 521, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        String current = String.valueOf(System.currentTimeMillis() / 1000) + netWorkingSequence.getAndAdd(1);


        setNetworkingSequence(netWorkingSequence.get());

        return current;
    }

    /**
     * Both the preference key and the value go through SecurityUtil. If either comes back null
     * nothing is saved, and the next launch resumes from the last saved value.
     */
    private void setNetworkingSequence(long value) {
        if (!PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 522, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            String key = SecurityUtil.sign(KEY_NETWORKING_SEQUENCE);
            String v = SecurityUtil.encryptWithRandomKey(value + "");
            if (key != null && v != null) {
                BaseAppPreferences.getInstance().putString(key, v);
            }
        }
    }


    /**
     * Returns 0 when the signed key is null, or when the decrypted text is null or not a valid
     * long, because Long.parseLong then throws NumberFormatException, which is caught here.
     */
    private long getNetworkSequence() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        long result = 0;
        String key = SecurityUtil.sign(KEY_NETWORKING_SEQUENCE);
        if (key == null) {
            return result;
        }
        String v = SecurityUtil.decryptWithRandomKey(BaseAppPreferences.getInstance().getString(key, null));

        try {
            result = Long.parseLong(v);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        return result;
    }

    static {
        defaultDisableHTTPS = false;
    }
}
