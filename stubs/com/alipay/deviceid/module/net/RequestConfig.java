// Stand-in for Alipay device-id SDK's RequestConfig: the user agent sent with each request.
package com.alipay.deviceid.module.net;

public class RequestConfig {
    final String userAgent;

    private RequestConfig(String userAgent) {
        this.userAgent = userAgent;
    }

    public static RequestConfig create(String userAgent) {
        return new RequestConfig(userAgent);
    }
}
