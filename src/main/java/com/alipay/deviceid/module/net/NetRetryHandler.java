/*
 * Decides, for Apache HttpClient, whether a request that failed with an IOException should be sent
 * again. It retries a request that got no response, and a socket or SSL failure whose message
 * mentions a broken pipe. It stops once three executions have been made.
 */
package com.alipay.deviceid.module.net;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class NetRetryHandler implements HttpRequestRetryHandler {

    static final String TAG;

    static {
        AppMethodBeat.i(38200);
        TAG = NetRetryHandler.class.getSimpleName();
        AppMethodBeat.o(38200);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        AppMethodBeat.i(38199);
        // 是否到了最大重试次数
        if (executionCount >= 3) {
            AppMethodBeat.o(38199);
            return false;
        }
        if (exception instanceof NoHttpResponseException) {
            AppMethodBeat.o(38199);
            return true;
        }

        // 服务器连接断开的重试策略
        if (exception instanceof SocketException
                || exception instanceof SSLException) {
            // Other socket or SSL errors, and those with a null message, fall through and are not
            // retried.
            if (exception.getMessage() != null
                    && exception.getMessage().contains("Broken pipe")) {
                AppMethodBeat.o(38199);
                return true;
            }
        }
        AppMethodBeat.o(38199);
        return false;
    }
}
