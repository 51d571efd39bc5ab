package com.getui.gtc.net;

/**
 * Business-side callback: gets a map with "header" and "data", or null when the request failed.
 */
public interface ResponseCallback {
    void onResponse(Object obj) throws Exception;
}
