// Stand-in for Baidu Location SDK's BDLocationListener: the app's receiver of location results.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
