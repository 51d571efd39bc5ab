package com.cyrotec.app.internet.ymtinternal.network;

import com.cyrotec.app.internet.ymtinternal.util.DnsConfigManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs NetworkRequests on one shared OkHttp client. Each okhttp request carries its NetworkRequest
 * as tag, so calls can be cancelled by the request's tag or by its absolute URL.
 */
public class OkHttpClientManager {
    private static volatile OkHttpClientManager instance;
    private final OkHttpClient client;

    public interface ResultCallback {
        void onError(Request request, Exception e);

        void onResponse(Response response);
    }

    private OkHttpClientManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the request on the calling thread. The caller reads and closes the response.
     */
    public Response execute(NetworkRequest request) throws IOException {
        return client.newCall(buildRequest(request)).execute();
    }

    /**
     * Sends the request on OkHttp's dispatcher. The callback runs on that thread, before the
     * response body is closed.
     */
    public void enqueue(NetworkRequest request, final ResultCallback callback) {
        final Request okRequest;
        try {
            okRequest = buildRequest(request);
        } catch (RuntimeException e) {
            callback.onError(null, e);
            return;
        }
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onResponse(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancelByUrl(String url) {
        cancel(url, true);
    }

    public void cancelByTag(String tag) {
        cancel(tag, false);
    }

    private void cancel(String key, boolean byUrl) {
        if (key == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            cancelIfMatches(call, key, byUrl);
        }
        for (Call call : client.dispatcher().runningCalls()) {
            cancelIfMatches(call, key, byUrl);
        }
    }

    private void cancelIfMatches(Call call, String key, boolean byUrl) {
        Object tag = call.request().tag();
        if (tag instanceof NetworkRequest) {
            NetworkRequest request = (NetworkRequest) tag;
            if (key.equals(byUrl ? request.timeLog.absUrl : request.tag)) {
                call.cancel();
            }
        }
    }

    /**
     * The URL is the request's queryString. While HTTP-DNS is on, a gateway host is replaced by
     * the address DnsConfigManager resolves, and the name goes along in the HOST header. The
     * request's params are the headers. Type 0 is a GET; types 1 and 2 POST param.data when set
     * (gzip or encoded bodies), else the content text, with the Content-Type param as media type.
     */
    Request buildRequest(NetworkRequest request) {
        HttpUrl url = HttpUrl.get(request.queryString);
        if (DnsConfigManager.getInstance().isEnabled()) {
            String ip = DnsConfigManager.getInstance().resolveHost(url.host());
            if (ip != null && !ip.equals(url.host()) && DnsConfigManager.isValidIp(ip)) {
                request.addParam("HOST", url.host());
                url = url.newBuilder().host(ip).build();
            }
        }
        Request.Builder builder = new Request.Builder().url(url).tag(request);
        String contentType = null;
        if (request.params != null) {
            for (Map.Entry<String, String> header : request.params.entrySet()) {
                builder.header(header.getKey(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (request.type == 0) {
            builder.get();
        } else {
            MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
            byte[] body = request.param == null ? null : request.param.data;
            if (body == null) {
                String content = request.param == null || request.param.content == null ? "" : request.param.content;
                body = content.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            builder.post(RequestBody.create(mediaType, body));
        }
        return builder.build();
    }
}
