// Stand-in for Alipay device-id SDK's HttpResponse: status code, content type and body of an answered request.
package com.alipay.deviceid.module.net;

public class HttpResponse {
    public final int code;
    public final String contentType;
    public final byte[] body;

    HttpResponse(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }
}
