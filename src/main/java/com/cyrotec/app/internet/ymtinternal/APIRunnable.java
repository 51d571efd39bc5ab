/*
 * Runs one API request over OkHttp and turns the outcome into a DataResponse that reaches the
 * caller's IAPICallback on the main thread. run() and the online non-retry branch of
 * executeRequest go through sendAsync, whose OkHttp callback ends in onRequestFinished; retry
 * requests instead go through the blocking sendRequestSync. Both paths hand the raw Response to
 * parseResponse. It may re-fetch after a 403 encoding switch, then decodes gzip bodies, parses the
 * JSON envelope, reacts to its status and UI fields, and builds the entity's response class from
 * it. When DnsConfigManager is enabled, a response judged invalid sets request.isCanceled and
 * sends the request once more, so that flag is the one-resend guard for both paths. Most methods
 * open by asking PatchProxy for a substitute result and bracket their work with AppMethodBeat
 * enter and exit calls.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.ymtinternal.entity.HttpLogEntity;
import com.cyrotec.app.internet.ymtinternal.entity.JsonSyntaxEntity;
import com.cyrotec.app.internet.ymtinternal.entity.ServerErrorEntity;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.internet.ymtinternal.util.AlertViewFactory;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.internet.ymtinternal.util.DnsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.CompressUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.bouncycastle.util.encoders.UrlBase64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries one NetworkRequest and its callback; onRequestFinished reports the instance
 * back to its APIDispatcher through finished(this) when an async call completes.
 */
@NBSInstrumented
public class APIRunnable<T extends IAPIResponse> implements Runnable {
    /**
     * Static field passed to every PatchProxy.proxy check in this class and its anonymous
     * Runnables.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String requestTag;
    private APIDispatcher dispatcher;
    /**
     * Package-private and read directly by run, executeRequest and sendRequestSync; the
     * request-taking methods receive this same object in every call path shown here.
     */
    NetworkRequest request;
    IAPICallback callback;
    //服务器返回9501状态时重试，最多3次
    private int retryCount;
    public final static int RETRY_STATUS = 9501;

    /**
     * A 403 response carrying this header holds an encrypted new body-encoding mode, which
     * handleEncodeSwitch applies before the call is repeated.
     */
    public static final String SWITCH_ENCODE_HEADER = "X-Switch-Encode";


    public final static String DATA_ERROR = "data_error";

    private Gson gson = new Gson();
    /**
     * Created lazily by getHandler and reused for every post to the main thread.
     */
    private Handler mainHandler;

    /**
     * Only stores its arguments; no network work starts until run() or executeRequest is called.
     */
    public APIRunnable(String requestTag, NetworkRequest request, IAPICallback callback, APIDispatcher dispatcher) {
        AppMethodBeat.i(68937);
        this.requestTag = requestTag;
        this.request = request;
        this.callback = callback;
        this.dispatcher = dispatcher;
        AppMethodBeat.o(68937);
    }

    @Override
    public void run() {
        AppMethodBeat.i(68938);
        // When PatchProxy reports the call as handled, the method returns without doing its own
        // work; the methods below open with the same guard, each with its own index.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 616, new Class[0], Void.TYPE).isSupported) {
            // Each early return calls AppMethodBeat.o first, so the pair opened by AppMethodBeat.i
            // stays balanced.
            AppMethodBeat.o(68938);
            return;
        }
        // Uses the fields, not parameters, and returns as soon as the call is enqueued; the result
        // arrives later in onRequestFinished.
        sendAsync(request, callback);
        AppMethodBeat.o(68938);
    }

    /**
     * The same absolute URL is the key parseResponse uses when it writes the response cache.
     */
    public String getAbsoluteUrl() {
        return request.timeLog.absUrl;
    }

    /**
     * Lazily builds a Handler on the main Looper; callback delivery and app-wide status handling
     * are posted through it so they run on the UI thread.
     */
    public Handler getHandler() {
        AppMethodBeat.i(68939);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 617, new Class[0], Handler.class);
        if (result.isSupported) {
            AppMethodBeat.o(68939);
            return (Handler) result.result;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        AppMethodBeat.o(68939);
        return mainHandler;
    }

    /**
     * Returns a DataResponse only from the blocking retry path or the offline error path. The
     * normal online path enqueues the call and returns null, with the result reaching callback
     * later. It also returns null when offline with caching enabled, whether or not isRetry is
     * set, and when request is null.
     */
    public DataResponse executeRequest(boolean isAsync) {
        AppMethodBeat.i(68940);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isAsync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 618, new Class[]{Boolean.TYPE}, DataResponse.class);
        if (result.isSupported) {
            AppMethodBeat.o(68940);
            return (DataResponse) result.result;
        }
        if (request != null) {
            // Network type 0 is the offline case, as the checks below show, so a retry request
            // runs synchronously only while some network is up.
            if (request.isRetry && NetUtil.getActiveNetworkType(BaseYMTApp.getContext()) != 0) {
                DataResponse syncResponse = sendRequestSync();
                AppMethodBeat.o(68940);
                return syncResponse;
            } else {
                if (NetUtil.getActiveNetworkType(BaseYMTApp.getContext()) != 0) {//有网情况下异步请求
                    sendAsync(request, callback);
                }
                if (!request.isCacheEnabled && NetUtil.getActiveNetworkType(BaseYMTApp.getContext()) == 0) {//无网情况下如果也没打开缓存开关，直接返回无网络错误；
                    // Code 2 matches the Network_None code that buildErrorLogEntity assigns, so
                    // both offline paths report the same client error.
                    ClientError clientError = new ClientError(2, "");
                    // For post type 2 the request body is left out of the log; host comes from the
                    // request params because no response exists yet.
                    APILog.logNet(request.queryString + "\n"
                            + "host :" + request.params.get("HOST") + "\n"
                            + "logid: " + "\n"
                            + "request body : " + (request.apiEntity.getPostType() != 2 ? request.param.content : "") + "\n"
                            + "response string : null\n" +
                            "error:NO_NETWORK_ERROR");
                    // HTTP status -1 marks that no HTTP exchange took place.
                    final DataResponse dataResponse = new DataResponse(false, -1, clientError, null, null);
                    if (callback != null) {
                        // The same error response is both returned to the caller and posted to the
                        // callback, so a caller that also passed a callback sees it twice.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(68959);
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 636, new Class[0], Void.TYPE).isSupported) {
                                    AppMethodBeat.o(68959);
                                    return;
                                }
                                // receivedResponse always comes before completedResponse, matching
                                // the order used in onRequestFinished.
                                callback.receivedResponse(request.apiRequest, dataResponse);
                                callback.completedResponse(request.apiRequest, dataResponse);
                                // Unlike the async path, this offline path shows the error view
                                // for any foreground request, without needing an exception.
                                if (!request.apiEntity.getBackground()) {
                                    APILog.logNetDebug("应该显示窗口。。。。");
                                    AlertViewFactory.getInstance().showResponseError(dataResponse);
                                }
                                request.timeLog.stop = System.currentTimeMillis();
                                request.timeLog.toStringLog();
                                AppMethodBeat.o(68959);
                            }
                        });
                    }
                    AppMethodBeat.o(68940);
                    return dataResponse;
                }
            }


        } else {
            // Nothing is sent and the method falls through to return null.
            APILog.logNet("网络请求发送失败 ：networkrequest is null");
        }
        AppMethodBeat.o(68940);
        return null;
    }

    /**
     * Blocks the calling thread on OkHttp's execute, then parses, logs and times the result. It
     * may call itself again in two cases: from parseResponse on a status-9501 retry, or once more
     * when the DNS check rejects the response.
     */
    private DataResponse sendRequestSync() {
        AppMethodBeat.i(68941);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 619, new Class[0], DataResponse.class);
        if (result.isSupported) {
            AppMethodBeat.o(68941);
            return (DataResponse) result.result;
        }
        Response response;
        // Start stamp for the request's time log; step5 and stop are set after parsing.
        request.timeLog.step1 = System.currentTimeMillis();
        try {
            response = OkHttpClientManager.getInstance().execute(request);
        } catch (Exception e) {

            LocalLog.log(e);
            request.timeLog.toStringLog();
            // The client error code comes from buildErrorLogEntity. For example, a
            // SocketTimeoutException while online gives code 5, which the DNS branch below treats
            // as a timeout.
            final ClientError clientError = toClientError(e, request);
            String errorLog = "error code:" + clientError.code + ",error msg:" + clientError.message + "\n" + Log.getStackTraceString(e);
            // Host and logid stay blank because the call failed before any response existed.
            APILog.logNet(request.queryString + "\n"
                    + "host :" + "\n"
                    + "logid: " + "\n"
                    + "request body : " + (request.apiEntity.getPostType() != 2 ? request.param.content : "") + "\n"
                    + "response string : null\n" +
                    "error:" + errorLog);

            // A timeout turns off DNS handling entirely, while any other failure is only recorded
            // along with the resolved gateway IP and the exception message.
            if (DnsConfigManager.getInstance().isEnabled()) {
                if (clientError.code == 5) {
                    APILog.logInfo("AppHttpDNS request time out", "");
                    DnsConfigManager.getInstance().disable();
                } else {//请求其他错误，记录出错，httpcode为-1
                    DnsConfigManager.getInstance().recordFailure("AppHttpDNS HttpStatusCode -1", "ip :" + DnsConfigManager.getInstance().resolveHost("gateway.example") + ",error :" + e.getMessage());

                }
            }
            DataResponse errorResponse = new DataResponse(false, -1, clientError, null, null);
            AppMethodBeat.o(68941);
            return errorResponse;
        }
        // parseResponse may itself re-send, after an encoding switch or a 9501 status, and return
        // that result instead.
        final DataResponse dataResponse = parseResponse(request, response);

        String resppnseStr = "";
        try {
            // Falls back to the literal text null when there is no response or no body bytes.
            resppnseStr = dataResponse != null && dataResponse.rawBytes != null ? new String(dataResponse.rawBytes, "utf-8") : "null";
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        APILog.logNet(request.queryString + "\n"
                + "host :" + (response == null ? "" : response.request().url().host()) + "\n"
                + "logid: " + (dataResponse == null ? "" : dataResponse.getLogID()) + "\n"
                + "request body : " + (request.apiEntity.getPostType() != 2 ? request.param.content : "") + "\n"
                + "response string : " + resppnseStr);

        request.timeLog.step5 = System.currentTimeMillis();
        request.timeLog.stop = System.currentTimeMillis() + 100;
        request.timeLog.toStringLog();
        buildRequestLogEntity(request);

        // Short-circuit order matters: isResponseValid records DNS success or failure and can
        // disable DNS, so it runs only while DNS is enabled and before the single resend. Setting
        // isCanceled first makes the nested call return its own result rather than resending
        // again.
        if (DnsConfigManager.getInstance().isEnabled() && !request.isCanceled && !isResponseValid(dataResponse)) {
            request.isCanceled = true;
            DataResponse retryResponse = sendRequestSync();
            AppMethodBeat.o(68941);
            return retryResponse;
        }
        AppMethodBeat.o(68941);
        return dataResponse;
    }


    /**
     * The parameters shadow the fields of the same names. Both OkHttp outcomes go to
     * onRequestFinished, with a null response on error and a null exception on success.
     */
    private void sendAsync(NetworkRequest request, final IAPICallback callback) {
        AppMethodBeat.i(68942);
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 620, new Class[]{NetworkRequest.class, IAPICallback.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68942);
            return;
        }
        // Resets the start stamp, so a DNS resend from onRequestFinished is timed from its own
        // send.
        request.timeLog.step1 = System.currentTimeMillis();
        OkHttpClientManager.getInstance().enqueue(request, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(okhttp3.Request requestreq, Exception e) {
                AppMethodBeat.i(68960);
                if (PatchProxy.proxy(new Object[]{requestreq, e}, this, changeQuickRedirect, false, 637, new Class[]{okhttp3.Request.class, Exception.class}, Void.TYPE).isSupported) {
                    AppMethodBeat.o(68960);
                    return;
                }
                onRequestFinished(request, null, e, callback);
                AppMethodBeat.o(68960);
            }

            @Override
            public void onResponse(Response response) {
                AppMethodBeat.i(68961);
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 638, new Class[]{Response.class}, Void.TYPE).isSupported) {
                    AppMethodBeat.o(68961);
                    return;
                }
                onRequestFinished(request, response, null, callback);
                AppMethodBeat.o(68961);
            }
        });
        AppMethodBeat.o(68942);
    }

    /**
     * Turns an OkHttp response into a DataResponse. A 2xx response yields success with headers,
     * raw bytes and a reflected response object; any other status yields a bare failure that
     * carries only the HTTP code. On the way it may hand back the result of a repeated request
     * instead.
     */
    private DataResponse parseResponse(NetworkRequest request, Response response) {
        Response httpResponse = response;
        AppMethodBeat.i(68943);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 621, new Class[]{NetworkRequest.class, Response.class}, DataResponse.class);
        if (result.isSupported) {
            AppMethodBeat.o(68943);
            return (DataResponse) result.result;
        }
        DataResponse dataResponse;
        if (response != null) {
            // The repeat is a fresh blocking fetch of the same apiRequest through APIManager, and
            // its DataResponse replaces this one unchanged.
            if (handleEncodeSwitch(response)) {//编码方式切换后，直接重试本次请求。
                dataResponse = APIManager.getInstance().fetchSynchronized(request.apiRequest, "");
                AppMethodBeat.o(68943);
                return dataResponse;
            }
            // An OkHttp body can be read only once, so decoding rebuilds the response around the
            // decoded bytes before getBodyBytes reads them.
            httpResponse = decodeResponseBody(response);
            byte[] rawBytes = BodyEncodeUtil.getBodyBytes(httpResponse);
            // Null unless the decoded text contains status and parses as a JSON object.
            JSONObject responseObject = parseJson(rawBytes);

            // Runs for every response, non-2xx included, and may post app-wide status handling;
            // -1000 means the body had no status field.
            int status = handleStatus(responseObject, httpResponse.code());

            if (httpResponse.isSuccessful()) {//http code 2xx
                dataResponse = new DataResponse(true, httpResponse.code(), null, null, httpResponse.headers());
                dataResponse.rawBytes = rawBytes;
                if (responseObject != null) {
                    // The global listener sees every parsed envelope, including ones about to be
                    // retried.
                    API.IOnResponseListener listener = APIManager.getInstance().getOnResponseListener();
                    if (listener != null) {
                        listener.onResponse(responseObject);
                    }

                    // The 2xx response built above is dropped and the retry's result is returned
                    // in its place.
                    if (status == RETRY_STATUS && retryCount < 3) {//服务器要求重试
                        retryCount++;
                        DataResponse retryResponse = sendRequestSync();
                        AppMethodBeat.o(68943);
                        return retryResponse;
                    }

                    // User messages, score notices and popups are shown before the body is turned
                    // into the response class.
                    handleServerMessage(responseObject);
                    try {
                        dataResponse.responseData = createResponseObject(request, responseObject);
                    } catch (JsonParseException e) {
                        LocalLog.log(e);
                        //调试环境下提示解析错误
                        if (BaseYMTApp.getApp().isDebug()) {
                            // Debug builds show a notice with the URL path, the X-Logid header and
                            // the parse error.
                            BaseYMTApp.getApp().getCommonUIManager().showUserMessage(1, Uri.parse(request.queryString).getPath() + "\n" + httpResponse.header("X-Logid") + "\n" + e.getMessage(), "");
                        }
                        logJsonSyntaxError(httpResponse.header("X-Logid"), request.queryString, responseObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) responseObject) : responseObject.toString(), e.getClass().getName() + ">>>msg:" + e.getMessage(), request);
                    }
                    // Only status 0 with caching enabled is cached; the decoded bytes are stored
                    // under the absolute URL.
                    if (status == 0 && request.isCacheEnabled) {
                        DataCacheManager.getInstance().writeCache(rawBytes, request.timeLog.absUrl);
                    }
                }
                // A 2xx body that gives no response object still counts as failure. For example, a
                // 200 body of [] lacks status, parseJson returns null, responseData stays null,
                // and success becomes false with code 200.
                if (dataResponse.responseData == null) {
                    dataResponse.success = false;
                }
                AppMethodBeat.o(68943);
                return dataResponse;

            } else {
                // Only 404 and 5xx are logged as server errors; other non-2xx codes reach the bare
                // failure below without a log.
                if (httpResponse.code() == 404) {
                    logServerError(httpResponse.header("X-Logid"), request.queryString, httpResponse.code(), httpResponse.message(), request);
                } else if (httpResponse.code() >= 500) {
                    logServerError(httpResponse.header("X-Logid"), request.queryString, httpResponse.code(), httpResponse.message(), request);
                }
            }

        }
        // Non-2xx responses end here with their HTTP code and no client error, data or headers.
        dataResponse = new DataResponse(false, httpResponse.code(), null, null, null);
        AppMethodBeat.o(68943);
        return dataResponse;

    }

    /**
     * Bundles a response-class parse failure into a JsonSyntaxEntity and logs its Gson form as an
     * error trace under the API path.
     */
    private void logJsonSyntaxError(String logid, String req_url, String json, String msg, NetworkRequest request) {
        AppMethodBeat.i(68944);
        if (PatchProxy.proxy(new Object[]{logid, req_url, json, msg, request}, this, changeQuickRedirect, false, 622, new Class[]{String.class, String.class, String.class, String.class, NetworkRequest.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68944);
            return;
        }
        JsonSyntaxEntity jsonSyntaxEntity = new JsonSyntaxEntity();
        jsonSyntaxEntity.logid = logid;
        jsonSyntaxEntity.req_url = req_url;
        jsonSyntaxEntity.json = json;
        jsonSyntaxEntity.msg = msg;
        APILog.logErrorTrace(request.apiEntity.getPath(), NBSGsonInstrumentation.toJson(new Gson(), jsonSyntaxEntity));
        AppMethodBeat.o(68944);
    }

    /**
     * Logs a 404 or 5xx response as a FATAL server error entity under the API path, keyed by the
     * server's logid.
     */
    private void logServerError(String logid, String req_url, int code, String msg, NetworkRequest request) {
        AppMethodBeat.i(68945);
        if (PatchProxy.proxy(new Object[]{logid, req_url, new Integer(code), msg, request}, this, changeQuickRedirect, false, 623, new Class[]{String.class, String.class, Integer.TYPE, String.class, NetworkRequest.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68945);
            return;
        }
        ServerErrorEntity serverErrorEntity = new ServerErrorEntity();
        serverErrorEntity.logid = logid;
        serverErrorEntity.req_url = req_url;
        serverErrorEntity.code = code;
        serverErrorEntity.msg = msg;
        serverErrorEntity.level = "FATAL";
        APILog.logErrorDump(request.apiEntity.getPath(), NBSGsonInstrumentation.toJson(new Gson(), serverErrorEntity));
        AppMethodBeat.o(68945);
    }

    /**
     * The X-Origin-Content-Encoding header tells decodeBody whether to decompress. A response
     * without a body is returned as is, and any decoding failure, including the RuntimeException
     * from decodeBody, returns the response unchanged.
     */
    private Response decodeResponseBody(Response response) {
        AppMethodBeat.i(68946);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 624, new Class[]{Response.class}, Response.class);
        if (result.isSupported) {
            AppMethodBeat.o(68946);
            return (Response) result.result;
        }
        String encoding = response.header("X-Origin-Content-Encoding");
        try {
            Response decoded = response.body() != null ? response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), decodeBody(encoding, BodyEncodeUtil.readBody(response))))
                    .build() : response;
            AppMethodBeat.o(68946);
            return decoded;
        } catch (Exception e) {
            LocalLog.log(e);
            AppMethodBeat.o(68946);
            return response;
        }
    }

    /**
     * Null input becomes the bytes of {}, which parseJson later rejects because it has no status
     * field. The gzip check ignores case and matches anywhere in the header, so a value of X-GZIP
     * also triggers decompression.
     */
    private byte[] decodeBody(String encode, byte[] rawBytes) {
        AppMethodBeat.i(68947);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{encode, rawBytes}, this, changeQuickRedirect, false, 625, new Class[]{String.class, byte[].class}, byte[].class);
        if (result.isSupported) {
            AppMethodBeat.o(68947);
            return (byte[]) result.result;
        }
        if (rawBytes == null) {
            AppMethodBeat.o(68947);
            return "{}".getBytes();
        }
        if (!TextUtils.isEmpty(encode) && encode.toLowerCase().contains("gzip")) {
            try {
                byte[] decompressed = CompressUtil.decompress(rawBytes);
                AppMethodBeat.o(68947);
                return decompressed;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                // Wrapping in RuntimeException lets the failure pass through without a checked
                // exception; decodeResponseBody catches it.
                RuntimeException exception = new RuntimeException(e);
                AppMethodBeat.o(68947);
                throw exception;
            }
        } else {
            AppMethodBeat.o(68947);
            return rawBytes;
        }
    }

    /**
     * Returns true only when the encoding mode held in BodyEncodeUtil.encodeType actually changes,
     * which tells parseResponse to repeat the request. That static value is shared by every
     * request.
     */
    private boolean handleEncodeSwitch(Response response) {
        AppMethodBeat.i(68948);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 626, new Class[]{Response.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean switched = (Boolean) result.result;
            AppMethodBeat.o(68948);
            return switched;
        }
        String switchValue = response.header(SWITCH_ENCODE_HEADER);
        if (TextUtils.isEmpty(switchValue)) {
            AppMethodBeat.o(68948);
            return false;
        }

        // The switch is honoured only on a 403; the same header on any other status is ignored.
        if (response.code() != 403) {
            AppMethodBeat.o(68948);
            return false;
        }

        try {
            // The header value is URL-safe Base64 that decrypts to a decimal integer; any
            // decoding, decryption or number-parsing failure lands in the catch and returns false.
            byte[] encodeBytes = UrlBase64.decode(switchValue.getBytes());
            APILog.logNetDebug(new String(encodeBytes));
            byte[] data = SecurityUtil.decryptRawBytes(encodeBytes, YmtSessionUtil.deobfuscateKey());
            int newEncode = Integer.parseInt(new String(data));

            // Bit 4 is tested first. For example, with value 6 and encodeType already 6, the first
            // branch fails, bit 2 matches, and encodeType is reset to -1.
            if ((newEncode & 4) == 4 && BodyEncodeUtil.encodeType != newEncode) {//压缩开启
                BodyEncodeUtil.encodeType = newEncode;
                AppMethodBeat.o(68948);
                return true;
            } else if ((newEncode & 2) == 2 && BodyEncodeUtil.encodeType != -1) {//压缩关闭
                BodyEncodeUtil.encodeType = -1;
                AppMethodBeat.o(68948);
                return true;
            }
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(68948);
        return false;
    }

    /**
     * Completion point of the async path. It releases the dispatcher slot, builds the
     * DataResponse, may resend once after the DNS check, then posts the callback and logs.
     */
    final void onRequestFinished(NetworkRequest request, final Response response, Exception exception, final IAPICallback callback) {
        AppMethodBeat.i(68949);
        if (PatchProxy.proxy(new Object[]{request, response, exception, callback}, this, changeQuickRedirect, false, 627, new Class[]{NetworkRequest.class, Response.class, Exception.class, IAPICallback.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68949);
            return;
        }
        dispatcher.finished(this);
        DataResponse dataResponse;
        // With no exception and no response, toClientError receives null and returns code 0.
        if (exception != null || response == null) {
            ClientError clientError = toClientError(exception, request);
            dataResponse = new DataResponse(false, -1, clientError, null, null);
        } else {
            dataResponse = parseResponse(request, response);
        }

        request.timeLog.step5 = System.currentTimeMillis();
        if (DnsConfigManager.getInstance().isEnabled()) {
            String host = "";

            // Each link of the chain is null-checked, so host stays empty when the response or its
            // URL is missing.
            if (response != null && response.request() != null && response.request().url() != null) {
                host = response.request().url().host();
                host = host == null ? "" : host;
            }

            // The resend happens only when the request went straight to an IP address. In that
            // case no callback is posted now; it comes when the resent call finishes, and
            // isCanceled being true then stops a third send.
            if (DnsConfigManager.isValidIp(host) && !request.isCanceled && !isResponseValid(dataResponse)) {
                request.isCanceled = true;
                sendAsync(request, callback);
                AppMethodBeat.o(68949);
                return;
            }
        }

        if (callback != null) {
            // Copied into final locals so the posted Runnable can capture them.
            final DataResponse finalDataResponse = dataResponse;
            final Exception finalException = exception;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(68962);
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], Void.TYPE).isSupported) {
                        AppMethodBeat.o(68962);
                        return;
                    }
                    callback.receivedResponse(request.apiRequest, finalDataResponse);
                    callback.completedResponse(request.apiRequest, finalDataResponse);
                    // Only transport failures bring up the error view; HTTP or parse failures
                    // reach the callback silently.
                    if (finalException != null && !request.apiEntity.getBackground()) {
                        APILog.logNetDebug("应该显示窗口。。。。");
                        AlertViewFactory.getInstance().showResponseError(finalDataResponse);
                    }
                    request.timeLog.stop = System.currentTimeMillis();
                    request.timeLog.toStringLog();
                    AppMethodBeat.o(68962);
                }
            });

            buildRequestLogEntity(request);
        } else {
            // Without a callback the stop stamp is written here, since no posted Runnable will set
            // it.
            request.timeLog.stop = System.currentTimeMillis() + 100;
            request.timeLog.toStringLog();
        }

        // Log text is the decoded body when there is no client error, the error code and message
        // plus stack trace otherwise, and the literal null when no DataResponse exists.
        String responseStr = "null";
        if (dataResponse != null) {
            if (dataResponse.clientError == null) {
                try {
                    responseStr = dataResponse.rawBytes == null ? "" : new String(dataResponse.rawBytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            } else {
                responseStr = "error code:" + dataResponse.clientError.code + ",error msg:" + dataResponse.clientError.message + "\n" + Log.getStackTraceString(exception);
            }
        }

        // Reads the field request, which is the same object as the parameter in every path that
        // reaches here. A missing X-Logid header prints as null.
        APILog.logNet(this.request.queryString + "\n"
                + "host :" + (response == null ? "" : response.request().url().host()) + "\n"
                + "logid: " + (response == null ? "\n" : response.header("X-Logid") + "\n")
                + "request body : " + (this.request.apiEntity.getPostType() != 2 ? this.request.param.content : "") + "\n"
                + "response string :  \n"
                + responseStr);
        AppMethodBeat.o(68949);
    }

    /**
     * A response is valid only when it has no client error, a 2xx code, a body, and JSON with a
     * status field. Along the way it records a DNS success or failure, and a timeout turns DNS
     * off. For example, a 502 with no client error records the failure text http status code err
     * and returns false.
     */
    private boolean isResponseValid(DataResponse dataResponse) {
        AppMethodBeat.i(68950);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataResponse}, this, changeQuickRedirect, false, 628, new Class[]{DataResponse.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean valid = (Boolean) result.result;
            AppMethodBeat.o(68950);
            return valid;
        }
        if (dataResponse != null) {
            if (dataResponse.clientError != null) {
                if (dataResponse.clientError.code == 5) {//连接超时
                    APILog.logInfo("AppHttpDNS request time out", "");
                    DnsConfigManager.getInstance().disable();
                } else {
                    DnsConfigManager.getInstance().recordFailure("AppHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, "ip :" + DnsConfigManager.getInstance().resolveHost("gateway.example") + ",error :" + dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid"));
                }
            } else if (dataResponse.httpStatusCode >= 200 && dataResponse.httpStatusCode < 300) {//2xx响应
                if (dataResponse.rawBytes == null) {
                    DnsConfigManager.getInstance().recordFailure("AppHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, "ip :" + DnsConfigManager.getInstance().resolveHost("gateway.example") + ",error :" + (dataResponse.clientError == null ? "response rawBytes empty" : dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid")));
                } else {
                    JSONObject responseObject = null;
                    try {
                        responseObject = NBSJSONObjectInstrumentation.init(new String(dataResponse.rawBytes));
                    } catch (JSONException e) {
                        LocalLog.log(e);
                    }


                    if (responseObject != null && responseObject.has("status")) {
                        DnsConfigManager.getInstance().recordSuccess();
                        AppMethodBeat.o(68950);
                        return true;
                    } else {
                        DnsConfigManager.getInstance().recordFailure("AppHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, "ip :" + DnsConfigManager.getInstance().resolveHost("gateway.example") + ",error :" + (dataResponse.clientError == null ? "response no status" : dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid")));
                    }
                }

            } else {//http code错误
                DnsConfigManager.getInstance().recordFailure("AppHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, "ip :" + DnsConfigManager.getInstance().resolveHost("gateway.example") + ",error :" + (dataResponse.clientError == null ? "http status code err" : dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid")));
            }
        } else {
            DnsConfigManager.getInstance().recordFailure("AppHttpDNS HttpStatusCode nil", "ip :" + DnsConfigManager.getInstance().resolveHost("gateway.example") + ",error : response null");
        }
        AppMethodBeat.o(68950);
        return false;
    }

    /**
     * Reads three optional envelope fields and shows each through the common UI manager. One
     * exception aborts the rest. For example, a non-numeric show_type makes getInt throw, so
     * add_score and popup are skipped and only a local log is written.
     */
    private void handleServerMessage(JSONObject responseObject) {
        AppMethodBeat.i(68951);
        if (PatchProxy.proxy(new Object[]{responseObject}, this, changeQuickRedirect, false, 629, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68951);
            return;
        }
        try {
            if (responseObject != null) {
                if (responseObject.has("user_msg")) {
                    String message = responseObject.getString("user_msg");
                    {
                        if (!TextUtils.isEmpty(message)) {
                            // show_type defaults to 0 when absent.
                            int showType = 0;

                            if (responseObject.has("show_type")) {
                                showType = responseObject.getInt("show_type");
                            }

                            String redirectURL = "";

                            // A redirect is passed only for show type 1 and when the URL is not
                            // blank; the check trims the value, but the untrimmed value is what
                            // gets passed on.
                            if (showType == 1 && responseObject.has("redirect_url") && !TextUtils.isEmpty(responseObject.getString("redirect_url").trim())) {
                                redirectURL = responseObject.getString("redirect_url");
                            }

                            BaseYMTApp.getApp().getCommonUIManager().showUserMessage(showType, message, redirectURL);
                        }
                    }
                }


                if (responseObject.has("add_score_msg") && responseObject.has("add_score")) {
                    {
                        String msg = responseObject.getString("add_score_msg");
                        int nScore = responseObject.getInt("add_score");

                        // A score of zero or less is not shown.
                        if (nScore > 0) {
                            BaseYMTApp.getApp().getCommonUIManager().showAddScore(msg, nScore);
                        }
                    }

                }

                if (responseObject.has("popup")) {
                    {
                        String popup = responseObject.getString("popup");
                        // Each popup payload is logged as a trace before it is shown.
                        APILog.logInfoTrace("net_popup", popup);

                        BaseYMTApp.getApp().getCommonUIManager().showPopup(popup);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
        AppMethodBeat.o(68951);
    }

    /**
     * Instantiates the response class named by apiEntity through reflection, using the request's
     * class loader when one is set, so the class needs an accessible no-argument constructor.
     * JsonParseException is rethrown for parseResponse to report. Any other failure, or a null
     * apiEntity, gives null, which parseResponse turns into success false.
     */
    private IAPIResponse createResponseObject(NetworkRequest request, JSONObject jsonObj) throws JsonParseException {
        AppMethodBeat.i(68952);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, jsonObj}, this, changeQuickRedirect, false, 630, new Class[]{NetworkRequest.class, JSONObject.class}, IAPIResponse.class);
        if (result.isSupported) {
            AppMethodBeat.o(68952);
            return (IAPIResponse) result.result;
        }
        Class<?> responseClazz;
        IAPIResponse response = null;
        if (jsonObj == null) {
            APILog.logNet("getResponse JSONObject is null");
            AppMethodBeat.o(68952);
            return null;
        }

        try {
            if (request.apiEntity != null) {
                if (request.classLoader != null) {
                    responseClazz = Class.forName(request.apiEntity.getResponseClass(), true, request.classLoader);
                } else {
                    responseClazz = Class.forName(request.apiEntity.getResponseClass());
                }
                response = (IAPIResponse) responseClazz.newInstance();
                if (response != null) {
                    response.populateUsingJSONObject(jsonObj);
                }
            }
        } catch (JsonParseException e) {
            LocalLog.log(e);
            AppMethodBeat.o(68952);
            throw e;
        } catch (Throwable e) {
            LocalLog.log(e);
            APILog.logNet("getResponse is null" + e.getMessage());
            response = null;
        }
        AppMethodBeat.o(68952);
        return response;
    }

    /**
     * Decodes the body as UTF-8 and parses it only if the text contains status somewhere. For
     * example, a body of {"data":1} returns null without being parsed, and invalid JSON also
     * returns null.
     */
    private JSONObject parseJson(byte[] rawBytes) {
        AppMethodBeat.i(68953);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawBytes}, this, changeQuickRedirect, false, 631, new Class[]{byte[].class}, JSONObject.class);
        if (result.isSupported) {
            AppMethodBeat.o(68953);
            return (JSONObject) result.result;
        }
        if (rawBytes == null) {
            APILog.logNet("rawBytes is null");
            AppMethodBeat.o(68953);
            return null;
        }

        JSONObject responseObject = null;
        try {
            String rawString = new String(rawBytes, "utf-8");

            if (!TextUtils.isEmpty(rawString) && rawString.contains("status")) {
                responseObject = NBSJSONObjectInstrumentation.init(rawString);
            } else {
                APILog.logNet("rawBytes to String is null");
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            APILog.logNet("rawBytes to String is Exception" + e.getMessage());
            AppMethodBeat.o(68953);
            return null;
        }

        AppMethodBeat.o(68953);
        return responseObject;

    }

    /**
     * Returns the envelope's status, or -1000 when there is no JSON or no status field. optInt
     * yields 0 for a non-numeric status.
     */
    private int handleStatus(JSONObject jsonObj, int statusCode) {
        AppMethodBeat.i(68954);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObj, new Integer(statusCode)}, this, changeQuickRedirect, false, 632, new Class[]{JSONObject.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            int patchedStatus = (Integer) result.result;
            AppMethodBeat.o(68954);
            return patchedStatus;
        }
        if (jsonObj != null && jsonObj.has("status")) {
            final int status = jsonObj.optInt("status");
            // Status 2999 is returned without app-wide handling unless the HTTP code is 403. Every
            // other status, 0 included, is posted to the app's handlerStatus on the main thread.
            if (status == 2999 && statusCode != 403)
            {
                AppMethodBeat.o(68954);
                return status;
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(68963);
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 640, new Class[0], Void.TYPE).isSupported) {
                            AppMethodBeat.o(68963);
                            return;
                        }
                        BaseYMTApp.getApp().handlerStatus(status);
                        AppMethodBeat.o(68963);
                    }
                });
                AppMethodBeat.o(68954);
                return status;
            }

        }
        AppMethodBeat.o(68954);
        return -1000;
    }

    // region logs

    private HttpLogEntity buildErrorLogEntity(Exception exception) {
        AppMethodBeat.i(68955);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 633, new Class[]{Exception.class}, HttpLogEntity.class);
        if (result.isSupported) {
            AppMethodBeat.o(68955);
            return (HttpLogEntity) result.result;
        }
        // Returns null for a null exception, and toClientError then passes that null on to its
        // timeLog assignment.
        if (exception == null) {
            AppMethodBeat.o(68955);
            return null;
        }
        String errorStr = null;
        int errorCode = 1;
        // Branch order sets priority: NullPointerException first, then being offline whatever the
        // exception type, then the socket types. Anything unmatched keeps code 1 with a null error
        // string. SocketTimeoutException is an InterruptedIOException, not a SocketException, so
        // it reaches its own branch with code 5.
        String className = exception.getClass().getSimpleName();
        int currentNetworkType = NetUtil.getCurrentNetworkType(BaseYMTApp.getContext());
        if ((exception instanceof NullPointerException)) {
            errorStr = "Requset is null";
            errorCode = 6;
        } else if (0 == currentNetworkType) {
            errorStr = "Network_None";
            errorCode = 2;
        } else if (exception instanceof SocketException) {
            errorStr = "SocketException";
            errorCode = 7;
        } else if (exception instanceof UnknownHostException) {
            errorStr = "UnknownHostException";
            errorCode = 8;
        } else if (exception instanceof ProtocolException) {
            errorStr = "ProtocolException";
            errorCode = 9;
        } else if (exception instanceof SocketTimeoutException) {
            errorStr = "SocketTimeoutException";
            errorCode = 5;
        }

        if (BaseYMTApp.getApp().isDebug()) {
            exception.printStackTrace();
        }

        HttpLogEntity httpLogEntity = new HttpLogEntity(className, currentNetworkType, errorStr, errorCode);
        AppMethodBeat.o(68955);
        return httpLogEntity;
    }

    /**
     * Null exception or request yields code 0. Otherwise the code comes from buildErrorLogEntity,
     * enriched with the request's timing, path and post type, and the message is always empty.
     * Debug builds log the whole entity as JSON.
     */
    private ClientError toClientError(Exception exception, NetworkRequest request) {
        AppMethodBeat.i(68956);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{exception, request}, this, changeQuickRedirect, false, 634, new Class[]{Exception.class, NetworkRequest.class}, ClientError.class);
        if (result.isSupported) {
            AppMethodBeat.o(68956);
            return (ClientError) result.result;
        }
        if (exception == null || request == null) {
            AppMethodBeat.o(68956);
            return new ClientError(0, "");
        }

        HttpLogEntity httpLogEntity = buildErrorLogEntity(exception);
        httpLogEntity.timeLog = request.timeLog;
        if (request.apiEntity != null) {
            httpLogEntity.path = request.apiEntity.getPath();
            httpLogEntity.postType = "" + request.apiEntity.getPostType();
        } else {
            httpLogEntity.path = "apiEntity is null";
            httpLogEntity.postType = "";
        }

        if (BaseYMTApp.getApp().isDebug()) {
            APILog.logNet("网络异常：" + NBSGsonInstrumentation.toJson(new Gson(), httpLogEntity));
        }

        ClientError clientError = new ClientError(httpLogEntity.errorCode, "");
        AppMethodBeat.o(68956);
        return clientError;
    }

    /**
     * Builds the log entity for a completed request: no class name or error text, error code -1,
     * the current network type, and the API path and post type, with placeholders when apiEntity
     * is null.
     */
    private HttpLogEntity buildRequestLogEntity(NetworkRequest request) {
        AppMethodBeat.i(68957);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 635, new Class[]{NetworkRequest.class}, HttpLogEntity.class);
        if (result.isSupported) {
            AppMethodBeat.o(68957);
            return (HttpLogEntity) result.result;
        }
        if (request == null) {
            AppMethodBeat.o(68957);
            return null;
        }
        HttpLogEntity httpLogEntity = new HttpLogEntity();
        httpLogEntity.className = null;
        httpLogEntity.errorStr = null;
        httpLogEntity.errorCode = -1;
        httpLogEntity.timeLog = request.timeLog;
        httpLogEntity.netState = NetUtil.getCurrentNetworkType(BaseYMTApp.getContext());
        if (request.apiEntity != null) {
            httpLogEntity.path = request.apiEntity.getPath();
            httpLogEntity.postType = "" + request.apiEntity.getPostType();
        } else {
            httpLogEntity.path = "apiEntity is null";
            httpLogEntity.postType = "";
        }

        AppMethodBeat.o(68957);
        return httpLogEntity;
    }
}
