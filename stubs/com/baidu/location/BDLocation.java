// Stand-in for Baidu Location SDK's BDLocation: a location fix taken from an Android Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * No geocoding here: the fix carries no address.
     */
    public String getAddrStr() {
        return null;
    }
}
