/*
 * Tests YmtRouter's url dispatch without loading real plugins: each fake plugin is a PluginPackage
 * whose router records its calls into the shared dispatched list, put straight into PluginHolder's
 * map under its package name. The first test checks which plugin's router each url scheme reaches,
 * with which action and parameters. The second writes a page table file into the plugin dir, has
 * reset() read it, and checks the intents built from it. PageActivity stands in as the current
 * activity, so page starts are captured instead of run.
 */
package com.cyrotec.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = YmtRouterTest.App.class)
public class YmtRouterTest {
    /** TestApp with a current activity, from which the router starts pages. */
    public static class App extends com.cyrotec.app.TestApp {
        /**
         * Static, so the test can set it directly and the App Robolectric creates returns it.
         */
        static PageActivity current;

        @Override public Activity getCurrentActivity() { return current; }
    }

    /** The page the router starts others from; it keeps what it was asked to start. */
    public static class PageActivity extends Activity {
        /**
         * Holds only the last call; each new start overwrites both fields.
         */
        Intent started;
        int requestCode;

        /**
         * Not calling super keeps the intent for the test and lets the request code given to
         * dispatchUrl be checked.
         */
        @Override public void startActivityForResult(Intent intent, int requestCode) {
            started = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * One list for every RecordingRouter keeps the order of calls across plugins.
     */
    private final List<String> dispatched = new ArrayList<>();

    /** Stands for a loaded plugin's PluginActionRouter. */
    private class RecordingRouter implements PluginRouter {
        private final String packageName;

        RecordingRouter(String packageName) {
            this.packageName = packageName;
        }

        @Override public ActionReturn dispatchAction(String action, Map<String, String> params) {
            // The TreeMap sorts parameters by key, so the recorded text is stable, e.g.
            // {from=home, mp_id=shop_42}.
            dispatched.add(packageName + " " + action + " " + new TreeMap<>(params));
            return new ActionReturn();
        }

        @Override public ActionReturn dispatchIntent(Intent intent) {
            return new ActionReturn();
        }

        @Override public void attachPackage(PluginPackage pluginPackage) {
        }
    }

    private void loadPlugin(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        PluginPackage pluginPackage = new PluginPackage("/plugins/" + packageName + ".apk", info);
        pluginPackage.setPluginRouter(new RecordingRouter(packageName));
        PluginHolder.getInstance().pluginPackages.put(packageName, pluginPackage);
    }

    /** ymtpopup:// and ymtmp:// go to the preload plugin's router, ymtaction:// to the plugin it names. */
    @Test
    public void urlsReachTheNamedPluginsRouter() {
        PluginManager.getInstance().init();
        loadPlugin("com.cyrotec.app.mass.preload");
        loadPlugin("com.cyrotec.app.mass.user");

        YmtRouter.dispatchUrl("ymtpopup://hello", -1);
        YmtRouter.dispatchUrl("ymtmp://shop_42?from=home", -1);
        YmtRouter.dispatchUrl("ymtaction://com.cyrotec.app.mass.user/verify?phone=138", -1);
        // The package is not in the map, so the expected result is NOTFOUND and no entry in
        // dispatched.
        ActionReturn missing = YmtRouter.performAction("com.cyrotec.app.mass.absent", "open", new TreeMap<String, String>());

        // The expected entries show the scheme's action name (YMTPOPUP, YMTMP), the host given as
        // content or mp_id, and query parameters added beside it; for ymtaction the host picks the
        // plugin and the path gives the action.
        assertEquals("[com.cyrotec.app.mass.preload YMTPOPUP {content=hello}, "
                + "com.cyrotec.app.mass.preload YMTMP {from=home, mp_id=shop_42}, "
                + "com.cyrotec.app.mass.user verify {phone=138}]", dispatched.toString());
        assertEquals(ActionReturn.NOTFOUND, missing.status);
    }

    /**
     * With the plugin set's page table loaded by reset(): an https url opens the "webpage" page of the main plugin,
     * a ymtpage url gets its page's defaults and its own parameters, outer_browser a browser intent, and an unknown
     * page id no intent.
     */
    @Test
    public void webAndPageUrlsResolveThroughThePageTable() throws Exception {
        // MMKV has to be initialized with a context before any of its storage is used, so this
        // comes first.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PluginManager.getInstance().init();
        // try-with-resources closes the writer, so the file is fully written before reset() reads
        // it.
        try (FileWriter w = new FileWriter(new File(CommonPluginManager.getInstance().getPluginDir(), "site.json"))) {
            // Each page value is plugin/class?defaults: ymt_main/activity.MainActivity?tab=home is
            // expected to become the class com.cyrotec.app.mass.ymt_main.activity.MainActivity
            // with extra tab=home.
            w.write("{\"functionCode\":1,\"pages\":{\"webpage\":\"ymt_main/activity.WebPageActivity\","
                    + "\"main_page\":\"ymt_main/activity.MainActivity?tab=home\"}}");
        }
        YmtRouter.reset();
        loadPlugin("com.cyrotec.app.mass.ymt_main");
        // Set after reset and loadPlugin, so the https url below has a current activity to start
        // from.
        App.current = Robolectric.buildActivity(PageActivity.class).setup().get();

        // Request code 7 must be passed through unchanged to startActivityForResult.
        YmtRouter.dispatchUrl("https://m.example.com/a?b=1", 7);
        assertEquals("com.cyrotec.app.mass.ymt_main.activity.WebPageActivity", App.current.started.getComponent().getClassName());
        assertEquals("https://m.example.com/a?b=1", App.current.started.getStringExtra("httpUrl"));
        assertEquals(7, App.current.requestCode);

        Intent main = YmtRouter.resolveIntent("ymtpage://com.cyrotec.app.mass/main_page?from_launch=true");
        assertEquals("com.cyrotec.app.mass.ymt_main.activity.MainActivity", main.getComponent().getClassName());
        assertEquals("home", main.getStringExtra("tab"));
        // from_launch=true from the url is expected as a boolean extra, not a string.
        assertEquals(true, main.getBooleanExtra("from_launch", false));

        // The httpUrl parameter is url-encoded here and expected decoded in the intent's data.
        Intent browser = YmtRouter.resolveIntent("outer_browser?httpUrl=https%3A%2F%2Fm.example.com%2F");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.example.com/", browser.getDataString());

        assertNull(YmtRouter.resolveIntent("ymtpage://com.cyrotec.app.mass/no_such_page"));
    }
}
