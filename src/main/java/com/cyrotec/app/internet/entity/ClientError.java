package com.cyrotec.app.internet.entity;

/**
 * A failure on the client side of a request, before any HTTP status exists: 0 unknown, 2 no
 * network, 5 timeout, 6 no request, 7 socket, 8 unknown host, 9 protocol.
 */
public class ClientError {
    public final int code;
    public final String message;

    public ClientError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
