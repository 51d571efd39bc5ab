/*
 * Callbacks for receiving string data, with start, error and end notifications.
 */
package com.cyrotec.app.push.ymtpush;

public interface onReceiveListener {

    void onStart();
    void onError(Exception e);
    void onData(String data);
    void onEnd();
}
