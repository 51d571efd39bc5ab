package com.getui.gs.ias.device;

/** Result of the advertising-id service bind. */
public interface AdIdCallback {
    void onAdIdReceived(AdIdInfo info);

    void onAdIdUnavailable();
}
