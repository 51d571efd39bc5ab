// Stand-in for Baidu Location SDK's LocationClient: hands Android's newest last known location to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    // Delivers one fix (null when Android knows none) and, with a scan span of 1 s or more,
    // schedules the next one.
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            Location last = lastKnownLocation();
            BDLocation result = last == null ? null : new BDLocation(last);
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(result);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        scheduleNow();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * A request right after start shares the pending delivery.
     */
    public void requestLocation() {
        if (started) {
            scheduleNow();
        }
    }

    private void scheduleNow() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /**
     * The fix is Android's newest stored last known location, in the coordinates Android gives,
     * and coorType is never applied. The Baidu SDK instead takes a new fix and returns it in the
     * coordinate type the option names.
     */
    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // No location permission for this provider.
            }
        }
        return best;
    }
}
