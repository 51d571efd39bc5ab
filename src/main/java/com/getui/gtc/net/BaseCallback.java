package com.getui.gtc.net;

import java.util.Map;

/**
 * A request (url, method, body) together with the callbacks HttpClient reports its outcome to.
 */
public abstract class BaseCallback {
    public String url;
    public boolean post;
    public byte[] body;
    protected ResponseCallback callback;

    public void onProgress(int percent) {
    }

    public void onSuccess(Map headers, byte[] body) {
    }

    public void onFailure(Throwable e) {
    }

    public void onError(int code) {
    }
}
