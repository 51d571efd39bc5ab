/*
 * Tests the IAS statistics core against a local IasServer. Each test points the SDK's URLs at the
 * server, starts the SDK through GsManager with an upload strategy the server supplies, drives
 * Robolectric activities, and waits for the bodies the server records. Setup clears the static
 * instance fields of the database helper, stores, DAO and CoreManager and resets IasConfig's
 * static settings, because these live for the whole process and would otherwise keep the previous
 * test's application and config. Page views, clicks and custom begin/end pairs are checked both in
 * the stored tables and in the uploaded JSON, and the dynamic config is checked both as fetched
 * and as reloaded from ConfigStore.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.cache.dao.EventTable;
import com.getui.gs.ias.cache.dao.PageEventDao;
import com.getui.gs.ias.database.DatabaseHelper;
import com.getui.gs.ias.entities.Event;
import com.getui.gs.sdk.GsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {
    /**
     * The server records bodies under these request paths: page views arrive on UPE and batched
     * events (biData) on UBI.
     */
    private static final String UPE = "/geshu/smartStatistics/upe";
    private static final String UBI = "/geshu/sdkStatistics/ubi";

    public static class HomeActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new Button(this));
        }
    }

    public static class DetailActivity extends Activity {
    }

    /** Two buttons, each with its own accessibility delegate that records which one it is. */
    public static class TwoButtonsActivity extends Activity {
        /**
         * Filled by the button delegates; the test clears it before the click it inspects.
         */
        final List<String> delegatesCalled = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            for (final String name : new String[]{"first", "second"}) {
                Button button = new Button(this);
                // Each button already has a delegate, and the SDK's hook must keep calling the
                // right button's delegate only.
                button.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void sendAccessibilityEvent(View host, int eventType) {
                        delegatesCalled.add(name);
                    }
                });
                layout.addView(button);
            }
            setContentView(layout);
        }
    }

    /**
     * A new server for each test instance, started in setUp and stopped in tearDown.
     */
    private final IasServer server = new IasServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons and settings are process-wide: drop those bound to an earlier test's app.
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, ConfigStore.class, PageEventDao.class,
                EventTable.class, CoreManager.class}) {
            // Every listed class must declare a static field named instance, or getDeclaredField
            // throws and setUp fails.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A static upload flag left set by an earlier test would carry over, so it is cleared with
        // the other statics.
        CoreManager.uploading = false;
        IasConfig.dConfBaseTimestamp = 0;
        IasConfig.dConfTag = null;
        IasConfig.dConfUploadBIStratType = 0;
        IasConfig.pageEnterTime = null;
        app = RuntimeEnvironment.getApplication();
        // The uploaded body reports this value as appVN, so it is set on Robolectric's package
        // info before the SDK reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // start returns the server's base URL, and each SDK endpoint below is that base plus its
        // path.
        String url = server.start();
        IasConfig.channelUrl = url + "/api.php";
        IasConfig.smartStatisticsUrl = url + UPE;
        IasConfig.uploadEventUrl = url + UBI;
        IasConfig.bindUrl = url + "/geshu/sdkStatistics/bd";
        // Sent as channel in the page upload body.
        GsConfig.setInstallChannel("store");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 100 ms, at most 100 times (about 10 s), then asserts the condition so that a
     * timeout fails as a plain assertion.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    /** Runs the UI posts and the 500 ms page check. */
    private static void settle() throws Exception {
        // The main looper is idled before and after the 800 ms sleep, which outlasts the 500 ms
        // page check; the second idle runs whatever became due on the main looper during the
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startSdk(final String strategy) throws Exception {
        // The strategy is served as a string; startSdk returns only once IasConfig holds it as an
        // int, so later steps see the fetched config.
        server.config.put("sdk.ias.upload.strat.type", strategy);
        GsManager.getInstance().init(app);
        await(() -> IasConfig.dConfUploadBIStratType == Integer.parseInt(strategy));
    }

    @Test
    public void pageViewIsStoredOnPageChangeAndDeletedOnceTheServerTakesIt() throws Exception {
        startSdk("1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // Leaving home for detail is the page change that stores home's page view with its enter
        // and exit times.
        home.pause().stop();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class).setup();
        settle();
        detail.pause().stop().destroy();

        // The server also gets the SDK's config fetch on this path; the page upload is the one with data.
        await(() -> server.bodies(UPE).stream().anyMatch(b -> b.has("data")));
        JSONObject body = server.bodies(UPE).stream().filter(b -> b.has("data")).findFirst().get();
        assertEquals("store", body.getString("channel"));
        assertEquals("1.0", body.getString("appVN"));
        JSONObject page = body.getJSONArray("data").getJSONObject(0);
        assertEquals(HomeActivity.class.getCanonicalName(), page.getString("page"));
        assertEquals("0", page.getString("isExit"));
        assertTrue(page.getLong("exitTime") >= page.getLong("enterTime"));
        // Once the server has taken the upload, the stored page rows are removed and the DAO count
        // drops to zero.
        await(() -> PageEventDao.getInstance().count() == 0);
    }

    @Test
    public void clickAndCustomPairAreStoredAndSentOnceTheCountIsReached() throws Exception {
        // With a maximum count of 2, the click and the completed custom pair fill a batch and
        // trigger the upload.
        server.config.put("sdk.ias.upload.bi.max.count", "2");
        // Makes the SDK hook views for clicks; startSdk waits only for the strategy, so this flag
        // is awaited separately.
        server.config.put("sdk.component.always.collect.enable", "true");
        startSdk("3");
        await(() -> IasConfig.alwaysCollectEnable);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        ((ViewGroup) home.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click is stored at once, before any upload.
        assertEquals(1, EventTable.getInstance().getEventCount());

        Event begin = new Event();
        begin.setEventId("pay");
        begin.setBeginTime(1000L);
        // A begin without an end is not stored yet, which is why the count is still 1 just after.
        CoreManager.getInstance().recordCustomEvent(begin);
        assertEquals(1, EventTable.getInstance().getEventCount());
        Event end = new Event();
        end.setEventId("pay");
        end.setEndTime(5000L);
        // An end with the same event id completes the pair, making two stored events and reaching
        // the count of 2.
        CoreManager.getInstance().recordCustomEvent(end);

        await(() -> server.bodies(UBI).size() > 0);
        JSONArray bi = server.bodies(UBI).get(0).getJSONArray("biData");
        assertEquals(2, bi.length());
        // Type 1 is the click, and its Base64 data decodes to three #-separated fields ending in
        // 1.
        assertEquals(1, bi.getJSONObject(0).getInt("type"));
        String click = new String(Base64.decode(bi.getJSONObject(0).getString("data"), Base64.DEFAULT));
        assertTrue(click, click.matches("[^#]+#\\d+#1"));
        assertEquals(2, bi.getJSONObject(1).getInt("type"));
        // Type 2 is the custom pair, with data in the form id#begin#end, here pay#1000#5000.
        assertEquals("pay#1000#5000",
                new String(Base64.decode(bi.getJSONObject(1).getString("data"), Base64.DEFAULT)));
        // Events that were sent are deleted once the upload succeeds.
        await(() -> EventTable.getInstance().getEventCount() == 0);
        home.pause().stop().destroy();
    }

    /** Each hooked view keeps its own delegate, and a later scan does not hook it twice. */
    @Test
    public void eachHookedViewKeepsItsOwnDelegate() throws Exception {
        server.config.put("sdk.component.always.collect.enable", "true");
        startSdk("3");
        await(() -> IasConfig.alwaysCollectEnable);
        ActivityController<TwoButtonsActivity> page = Robolectric.buildActivity(TwoButtonsActivity.class).setup();
        settle();
        // The content view's first child is the LinearLayout that holds both buttons.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // A layout change scans the page again.
        layout.getViewTreeObserver().dispatchOnGlobalLayout();
        // Lets the rescan run; hooking the same button twice would show up below as an extra
        // delegate call or an extra stored event.
        settle();
        // Drops the delegate calls made during setup and layout, so only the click's calls are
        // counted.
        page.get().delegatesCalled.clear();
        layout.getChildAt(1).performClick();
        // Only the second button's own delegate ran, so the hook kept each view's delegate apart.
        assertEquals("[second]", page.get().delegatesCalled.toString());
        // One click gives exactly one stored event, even after two scans.
        assertEquals(1, EventTable.getInstance().getEventCount());
        page.pause().stop().destroy();
    }

    @Test
    public void dynamicConfigIsStoredAndLoadedBack() throws Exception {
        // Served as the string "7" and expected back as the int 7.
        server.config.put("sdk.ias.upload.bi.interval", "7");
        // The server's tag, expected later as IasConfig.dConfTag.
        server.tag = "t42";
        startSdk("2");
        assertEquals(7, IasConfig.uploadBIInterval);
        // The first /api.php body is the SDK's config request.
        JSONObject request = server.bodies("/api.php").get(0);
        assertEquals("sdkconfig", request.getString("action"));

        // The statics are overwritten so that the assertions below can pass only if loadAll reads
        // the stored config back.
        IasConfig.uploadBIInterval = 10;
        IasConfig.dConfUploadBIStratType = 0;
        IasConfig.pageEnterTime = null;
        IasConfig.dConfTag = null;
        ConfigStore.getInstance().loadAll();
        assertEquals(7, IasConfig.uploadBIInterval);
        assertEquals(2, IasConfig.dConfUploadBIStratType);
        assertEquals("t42", IasConfig.dConfTag);
    }
}
