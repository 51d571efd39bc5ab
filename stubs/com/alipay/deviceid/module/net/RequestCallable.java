// Stand-in for Alipay device-id SDK's RequestCallable: performs an HttpRequest over HttpURLConnection and counts its traffic in the HttpManager.
package com.alipay.deviceid.module.net;

import com.alipay.deviceid.module.rpc.mrpc.core.HttpException;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

class RequestCallable implements Callable<HttpResponse> {
    private final HttpManager manager;
    private final HttpRequest request;

    RequestCallable(HttpManager manager, HttpRequest request) {
        this.manager = manager;
        this.request = request;
    }

    HttpRequest getTask() {
        return request;
    }

    @Override
    public HttpResponse call() throws Exception {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestProperty("User-Agent", manager.config.userAgent);
            for (Header header : request.headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            synchronized (manager) {
                manager.requestCount++;
                manager.totalDataSize += body.size();
                manager.totalSocketTime += System.currentTimeMillis() - start;
            }
            HttpResponse response = new HttpResponse(code, connection.getContentType(), body.toByteArray());
            if (request.getCallback() != null && !request.cancelled) {
                request.getCallback().onResponse(response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
