// Stand-in for Alipay device-id SDK's HttpTask: a request with its optional callback and cancel flag.
package com.alipay.deviceid.module.net;

public abstract class HttpTask {
    public interface Callback {
        void onResponse(HttpResponse response);
    }

    volatile boolean cancelled;
    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
