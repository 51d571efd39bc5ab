package com.cyrotec.app.internet.api;

/**
 * A failed request as APICallback.onError receives it: the HTTP status (-1 for a client-side
 * failure) and the error text.
 */
public class APIException extends Exception {
    public final int httpStatusCode;

    public APIException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }
}
