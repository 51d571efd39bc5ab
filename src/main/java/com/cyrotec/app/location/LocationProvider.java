/*
 * Wraps the Baidu location client so callers get either one fix or periodic fixes delivered to a
 * GetLocCallBack. Each request method replaces the stored callback, stops any existing client,
 * builds a new LocationClient bound to the one shared listener, applies an option set, starts it
 * and asks for a location. Results reach MyLocationListenner.onReceiveLocation, which may save the
 * coordinates into the app's user info, forwards the result to the callback, and stops the client
 * when stopAfterLocate is set. shouldSaveLocation is static, so every LocationProvider instance
 * shares its value.
 */
package com.cyrotec.app.location;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;

public class LocationProvider {

    /**
     * Robust patch hook read by each PatchProxy.proxy check in this class; when a loaded patch
     * reports isSupported, the patched code has already run and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each request method overwrites this, so only the most recent caller receives results.
     */
    private GetLocCallBack callback;
    protected static final String TAG = "devuser";
    /**
     * Read and reset in onReceiveLocation; requestLocationWithoutSaving sets it false so that the
     * next non-null result is not saved.
     */
    public static boolean shouldSaveLocation = true;

    public TextView textView;

    public LocationClient locationClient = null;

    /**
     * The same listener object is registered on each new client and unregistered in stopLocation.
     */
    public MyLocationListenner locationListener = new MyLocationListenner();

    public class MyLocationListenner implements BDLocationListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 923, new Class[]{BDLocation.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null result skips saving and leaves shouldSaveLocation unchanged, so a false flag
            // carries over to the next non-null result; the callback below still receives the
            // null.
            if (location != null) {
                LogUtil.logDebugTagFive("百度定位结果----" + location.getAddrStr());
                if (shouldSaveLocation) {
                    saveLocation(location);
                }
                // Resetting here makes the no-save mode apply to exactly one non-null result.
                shouldSaveLocation = true;
            }
            if (callback != null) {
                callback.onLocated(location);
            }

            // Only the one-shot request methods set this flag. The periodic request clears it, so
            // it stops only a client created by a one-shot request.
            if (stopAfterLocate) {
                locationClient.stop();
            }
        }

        public void onLocated(BDLocation locaiton) {

        }

        private void saveLocation(BDLocation location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 924, new Class[]{BDLocation.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any coordinate below 0.00000001 is stored as 0; for example, a latitude of
            // 0.000000005 saves as 0, while 31.2 saves unchanged.
            double lat = (location.getLatitude() < 0.00000001 ? 0 : location.getLatitude());
            double lon = (location.getLongitude() < 0.00000001 ? 0 : location.getLongitude());
            BaseYMTApp.getApp().getUserInfo().saveLocation(lat, lon);
        }

    }

    /**
     * Set true by both one-shot request methods and false by requestLocationWithInterval; it is
     * read in onReceiveLocation.
     */
    private boolean stopAfterLocate = false;

    public void requestLocation(Context context, GetLocCallBack callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 916, new Class[]{Context.class, GetLocCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = callback;
        // Unregisters the shared listener from the old client before that client is replaced, so
        // the old client stops delivering results to this provider.
        if (locationClient != null) stopLocation();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);//注册监听函数

        configureDefaultLocOption();

        // start is called only when the fresh client reports that it is not started. The next
        // check sends the request only if the start took effect; otherwise it only logs.
        if (!locationClient.isStarted())
        {
            locationClient.start();//启动后会自动调用百度的定位服务获得当前位置的具体信息 在BDLocationListener中返回
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else
            Log.d(TAG, "locClient is null or not started");
        stopAfterLocate = true;
    }

    /**
     * 定位，但是不保存位置
     */
    public void requestLocationWithoutSaving(Context context, GetLocCallBack callback){
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 917, new Class[]{Context.class, GetLocCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = callback;
        // Set before the client is created so that the first non-null result is not saved.
        shouldSaveLocation = false;
        if (locationClient != null) stopLocation();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);//注册监听函数
        configureLocOption();

        if (!locationClient.isStarted())
        {
            locationClient.start();//启动后会自动调用百度的定位服务获得当前位置的具体信息 在BDLocationListener中返回
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else
            Log.d(TAG, "locClient is null or not started");
        stopAfterLocate = true;
    }

    /**
     * Builds the single-fix option set: GPS on, full address, gcj02 coordinates, scan span 1 and a
     * nearby POI list. The values match configureDefaultLocOption.
     */
    private void configureLocOption() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ///百度定位服务初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS功能
        option.setAddrType("all");//返回的定位结果包含地址信息 具体参照API文档
        option.setCoorType("gcj02");//返回坐标系类型
        option.setScanSpan(1);//单次定位
        option.setIsNeedLocationPoiList(true);//返回周边位置信息
        locationClient.setLocOption(option);//将配置设置给locationClient
    }

    /**
     * Receives each result from onReceiveLocation, including null ones.
     */
    public interface GetLocCallBack {
        public void onLocated(BDLocation location);
    }

    /**
     * Periodic request. It clears stopAfterLocate, so the client runs until stopLocation.
     */
    public void requestLocationWithInterval(Context context, GetLocCallBack callback, int scanSpan) {
        if (PatchProxy.proxy(new Object[]{context, callback, new Integer(scanSpan)}, this, changeQuickRedirect, false, 919, new Class[]{Context.class, GetLocCallBack.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = callback;
        // Cleared before the client is replaced, so periodic results do not stop the new client.
        stopAfterLocate = false;
        if (locationClient != null) stopLocation();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        // Intervals of 5000 ms or less are raised to 5000; for example, 3000 becomes 5000 and 8000
        // stays 8000.
        if (scanSpan > 5000) {
            configureScanSpan(scanSpan);
        } else {
            configureScanSpan(5000);
        }
        if (!locationClient.isStarted())
        {
            locationClient.start();//启动后会自动调用百度的定位服务获得当前位置的具体信息 在BDLocationListener中返回
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();

        } else
            Log.d(TAG, "locClient is null or not started");
    }

    /**
     * Needs a prior request, because locationClient is dereferenced without a null check. The
     * listener is unregistered before the client is stopped.
     */
    public void stopLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        locationClient.unRegisterLocationListener(locationListener);
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Used by requestLocation and holds the same single-fix values as configureLocOption.
     */
    private void configureDefaultLocOption() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ///百度定位服务初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS功能
        option.setAddrType("all");//返回的定位结果包含地址信息 具体参照API文档
        option.setCoorType("gcj02");//返回坐标系类型
        option.setScanSpan(1);//单次定位
        option.setIsNeedLocationPoiList(true);//返回周边位置信息
        locationClient.setLocOption(option);//将配置设置给locationClient
    }

    /**
     * Same as the single-fix set, but with the given interval in milliseconds and the cache
     * disabled.
     */
    private void configureScanSpan(int intervalInMillis) {
        if (PatchProxy.proxy(new Object[]{new Integer(intervalInMillis)}, this, changeQuickRedirect, false, 922, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ///百度定位服务初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS功能
        option.setAddrType("all");//返回的定位结果包含地址信息 具体参照API文档
        option.setCoorType("gcj02");//返回坐标系类型
        option.setScanSpan(intervalInMillis);//每间隔intervalInMillis毫秒请求一次定位数据
        option.disableCache(true);
        option.setIsNeedLocationPoiList(true);//返回周边位置信息
        locationClient.setLocOption(option);//将配置设置给locationClient
    }

}
