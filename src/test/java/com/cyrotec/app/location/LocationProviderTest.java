package com.cyrotec.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.cyrotec.app.TestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {
    private Application app;
    private final List<BDLocation> located = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The splash asks for location permissions before anything locates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        YmtLocationManager.initBaiduSdk();
        TestApp.calls.clear();
    }

    /** A one-shot request hands Android's last known fix to the callback once and saves it as lat, lon. */
    @Test
    public void requestLocationDeliversAndSavesTheLastKnownFix() {
        new LocationProvider().requestLocation(app, located::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, located.size());
        assertEquals(31.25, located.get(0).getLatitude(), 0);
        assertEquals(121.5, located.get(0).getLongitude(), 0);
        assertTrue(TestApp.calls.contains("saveLocation[31.25, 121.5]"));
    }

    /** Without saving, the fix still reaches the callback but is not stored; the next request saves again. */
    @Test
    public void requestWithoutSavingSkipsOnlyThatResult() {
        new LocationProvider().requestLocationWithoutSaving(app, located::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, located.size());
        assertFalse(TestApp.calls.toString().contains("saveLocation"));

        new LocationProvider().requestLocation(app, located::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, located.size());
        assertTrue(TestApp.calls.contains("saveLocation[31.25, 121.5]"));
    }

    /** A periodic request after a one-shot one on the same provider keeps delivering a fix every interval. */
    @Test
    public void periodicRequestAfterOneShotKeepsLocating() {
        LocationProvider provider = new LocationProvider();
        provider.requestLocation(app, located::add);
        shadowOf(Looper.getMainLooper()).idle();
        provider.requestLocationWithInterval(app, located::add, 6000);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));

        assertEquals(4, located.size());
    }
}
