/*
 * Immutable pair of an advertising id and its limit-tracking flag, set once in the constructor.
 */
package com.getui.gs.ias.device;

/** Advertising id and its limit-tracking flag. */
public class AdIdInfo {
    private final String adId;
    private final boolean limitTracking;

    public AdIdInfo(String adId, boolean limitTracking) {
        this.adId = adId;
        this.limitTracking = limitTracking;
    }

    public String getAdId() {
        return adId;
    }
}
