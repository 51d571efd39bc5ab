/*
 * Holds one network result: a success flag, the status code, an optional client error, the parsed
 * data and the okhttp headers. The constructor leaves needRetry false and rawBytes null.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.entity.ClientError;

import okhttp3.Headers;

public class DataResponse {
    public boolean success;
    public int httpStatusCode;
    public ClientError clientError;
    public Object responseData;
    public boolean needRetry;
    Headers headers;
    public byte[] rawBytes;

    public DataResponse(boolean success, int httpStatusCode, ClientError clientError, Object responseData, Headers headers) {
        this.success = success;
        this.httpStatusCode = httpStatusCode;
        this.clientError = clientError;
        this.responseData = responseData;
        this.headers = headers;
    }

    /**
     * Returns null when no headers were given; okhttp's Headers.get matches names
     * case-insensitively and returns the last value.
     */
    public String getHeader(String key) {
        return headers != null ? headers.get(key) : null;
    }

    public String getLogID() {
        return getHeader("X-Logid");
    }
}
