package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.manager.AppInfoManager;
import com.cyrotec.app.mass.ymt_main.MainActivity;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.util.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;



@RunWith(RobolectricTestRunner.class)
@Config(application = YMTAppTest.App.class)
public class YMTAppTest {
    /** YMTApp as it is; BaseYMTApp keeps the first Application it sees (AppInfoManager what it read), and each test has a new one. */
    public static class App extends YMTApp {
        @Override
        public void attachBaseContext(Context base) {
            TestApp.forgetPreviousApp();
            ReflectionHelpers.setStaticField(AppInfoManager.class, "instance", null);
            super.attachBaseContext(base);
        }
    }

    /**
     * Booted without the phone and storage permissions, the main process runs only the part before them; once they
     * are granted the rest runs once: persistence and the router's page table, plugins (the app hears their events).
     */
    @Test
    public void startRunsThePermissionFreePartFirstAndTheRestOnceGranted() {
        YMTApp app = (YMTApp) RuntimeEnvironment.getApplication();
        assertSame(app, YMTApp.getApp());
        assertSame(app, YMTPermissionHelper.getInstance().getContext());
        assertFalse(app.isInitAppAfterPermissionGrantedCompleted());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.initAppAfterPermissionGranted();
        assertTrue(app.isInitAppAfterPermissionGrantedCompleted());
        assertNotNull(YmtRouter.getMmkv());
        assertSame(app, PluginManager.getInstance().getEventListener());
    }

    /** Back from the background after the splash interval, the main page starts the splash again with is_backfore=1. */
    @Test
    public void backFromBackgroundAfterTheIntervalRestartsTheSplash() throws Exception {
        YMTApp app = (YMTApp) RuntimeEnvironment.getApplication();
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationCenter.getInstance().postNotification("AppActivityManagerAppBackgroundedEvent");
        NotificationCenter.getInstance().postNotification("AppActivityManagerAppForegroundedEvent");

        Intent splash = StartAppTest.nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, splash.getIntExtra("is_backfore", 0));
        assertTrue(app.from_restart);
        assertTrue(page.isFinishing());
    }

    /** The manifest's version: plugin sets and lazy plugins are checked against its code, and log entries carry its name. */
    @Test
    public void theManifestVersionIsThePluginHostVersionAndIsInLogEntries() throws Exception {
        assertEquals(1000, PluginHolder.getInstance().hostVersion);
        String version = new LogEntity("event", "start").toJSONObject().getString("version");
        assertTrue(version, version.startsWith("1.0.0."));
    }
}
