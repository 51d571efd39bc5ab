/*
 * Keeps the newest known device position in a static field and copies its latitude and longitude
 * into MarsConfig through store, which both the provider scan and the location listener call.
 * requestLocation first walks each enabled provider's last known fix and keeps only one newer than
 * the cached one. It then asks for a single fresh update on the main looper, preferring network
 * over GPS. getLastLocation runs that scan lazily when nothing is cached, and locationToString
 * turns a location into a small JSON text.
 */
package com.quabevik.libmarsview.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quabevik.libmarsview.MarsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:定位。取各定位源最新的已知位置，并请求一次新的定位；位置同时写入 MarsConfig 的经纬度
 */
public class LocationUtil {

    /**
     * Shared cache that stays null until a fix arrives; every write goes through store, so
     * MarsConfig stays in step with it.
     */
    private static Location lastLocation;

    /**
     * One static listener is reused by every single-update request, and only position changes act
     * on it.
     */
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            store(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 调用方须已持有定位权限
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // getProviders(true) lists enabled providers only; comparing fix times keeps the
            // newest whatever the order, e.g. a fix at time 5000 replaces a cached one at 2000,
            // but one at 1000 does not.
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                    store(known);
                }
            }
            // Only one provider gets a fresh request: GPS is asked only when network is off, and
            // nothing is requested when both are off.
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A permission failure during these calls is printed and swallowed, and the cache
            // keeps whatever was stored before it.
            e.printStackTrace();
        }
    }

    private static void store(Location location) {
        lastLocation = location;
        MarsConfig.getInstance().setLatitude(location.getLatitude());
        MarsConfig.getInstance().setLongitude(location.getLongitude());
    }

    /**
     * Can still return null: the scan stores results at once, but the single update arrives later
     * on the main looper, and nothing runs when AppContext has no context.
     */
    public static Location getLastLocation() {
        // 尚无缓存时，取各定位源最新的已知位置
        if (lastLocation == null && AppContext.getContext() != null) {
            requestLocation(AppContext.getContext());
        }
        return lastLocation;
    }

    /**
     * @return {"longitude":..,"latitude":..}，失败时为空串
     */
    public static String locationToString(Location location) {
        // Longitude is put before latitude; JSONObject.put throws JSONException for NaN or
        // infinite doubles, which yields the empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("longitude", location.getLongitude());
            json.put("latitude", location.getLatitude());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
