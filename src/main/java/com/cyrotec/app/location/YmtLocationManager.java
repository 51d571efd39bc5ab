/*
 * Sets the Baidu map SDK to report gcj02 coordinates, matching LocationProvider's option sets,
 * before initializing the SDK with the application context.
 */
package com.cyrotec.app.location;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

public class YmtLocationManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 配置地图返回经纬度类型
     */
    public static void initBaiduSdk() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SDKInitializer.setCoordType(CoordType.GCJ02);
        SDKInitializer.initialize(BaseYMTApp.getContext());
    }
}
