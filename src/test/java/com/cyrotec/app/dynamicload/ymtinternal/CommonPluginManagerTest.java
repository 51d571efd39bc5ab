/*
 * Checks how CommonPluginManager finds, loads, replaces and rejects plugin sets, each described by
 * a site.json next to its apks. setUp runs PluginManager.init, fixes the host version at 2000 and
 * routes version changes, copy errors and logged errors into the events list that the tests read.
 * The manager is a singleton and prepare reads the set from its current folder, so each test
 * writes its set there before calling prepare.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonPluginManagerTest {
    /**
     * Synchronized because plugin loading reports from other threads while the test polls; it
     * holds lines such as "change 5>6", "copyError" and the first argument of each logged error.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        PluginManager.getInstance().init();
        // Every set below is judged against this host version: a 1000–3000 range includes it,
        // while 2001–3000 and 3000–4000 do not.
        PluginHolder.getInstance().hostVersion = 2000;
        PluginManager.getInstance().setEventListener(new PluginEventListener() {
            @Override public void onPluginSetVersionChange(int curVersion, int newVersion) { events.add("change " + curVersion + ">" + newVersion); }
            @Override public void onAppOnCreate(String packageName) { }
            @Override public void onPluginSetCopyError() { events.add("copyError"); }
        });
        PluginManager.getInstance().setLogger(new DefaultLogger() {
            // Only the first argument of each error is kept, which the tests compare with whole
            // "load plugin(...)  error" strings.
            @Override public void error(String tag, String format) { events.add(tag); }
        });
    }

    /**
     * Writes site.json and one placeholder <package>.apk per package name; the placeholders are
     * plain text, so a later load fails inside the loader after the set has been accepted. Returns
     * dir so it can be passed straight to installPlugin.
     */
    private static File writeSet(File dir, String siteJson, String... packages) throws IOException {
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "site.json"))) {
            w.write(siteJson);
        }
        for (String p : packages) {
            try (FileWriter w = new FileWriter(new File(dir, p + ".apk"))) {
                w.write("not an apk");
            }
        }
        return dir;
    }

    /** The set in the current folder is read from site.json, outdated lazy plugins go, and each plugin is loaded. */
    @Test
    public void setInPluginFolderIsRecognisedAndLoaded() throws Exception {
        CommonPluginManager manager = CommonPluginManager.getInstance();
        // This set fits host 2000 and lists com.x.live at 2001, newer than the host, so the lazy
        // apk created next is outdated and should be deleted on load.
        writeSet(new File(manager.getPluginDir()), "{\"version\":5,\"versionName\":\"5.1\",\"functionCode\":51,\"minHost\":1000,"
                + "\"maxHost\":3000,\"lazy_plugins\":{\"com.x.live\":2001}}", PluginManager.mainPackageName, "com.cyrotec.app.mass.user");
        File lazy = new File(LazyPluginManager.getInstance().getPluginDir(), "com.x.live.apk");
        lazy.createNewFile();

        manager.prepare();
        assertEquals("5.1", manager.getPluginSetInfo().versionName);
        assertEquals(Integer.valueOf(2001), manager.getPluginSetInfo().lazy_plugins.get("com.x.live"));
        assertTrue(manager.isPluginAvailable("com.cyrotec.app.mass.user"));
        // Availability follows the apks present in the folder; no preload apk was written.
        assertFalse(manager.isPluginAvailable("com.cyrotec.app.mass.preload"));

        // The loader dispatcher must be reset before loadPlugins, as startPlugins does.
        PluginManager.getInstance().loaderDispatcher.reset();   // as startPlugins does
        manager.loadPlugins();
        assertFalse(lazy.exists());
        String mainError = "load plugin(" + manager.getPluginApkPath(PluginManager.mainPackageName) + ")  error";
        String userError = "load plugin(" + manager.getPluginApkPath("com.cyrotec.app.mass.user") + ")  error";
        // Loading is asynchronous, so this polls up to 100 times at 50 ms, about 5 seconds, until
        // both load errors arrive.
        for (int i = 0; i < 100 && !(events.contains(mainError) && events.contains(userError)); i++) {
            Thread.sleep(50);
        }
        // Both reached PluginLoader, which found no parsable package in the placeholder files.
        assertTrue(events.toString(), events.contains(mainError) && events.contains(userError));
    }

    /** A newer set for this host goes to the other folder, which is current from the next start; others are rejected. */
    @Test
    public void newerSetSwitchesFolderAndOlderOrOutOfRangeSetIsRejected() throws Exception {
        CommonPluginManager manager = CommonPluginManager.getInstance();
        // The current set is version 5 for hosts 1000–3000, which include 2000.
        writeSet(new File(manager.getPluginDir()), "{\"version\":5,\"minHost\":1000,\"maxHost\":3000}", PluginManager.mainPackageName);
        manager.prepare();
        File downloads = RuntimeEnvironment.getApplication().getCacheDir();

        // Version 4 is older than the current 5, so it is rejected.
        manager.installPlugin(writeSet(new File(downloads, "old"), "{\"version\":4,\"minHost\":1000,\"maxHost\":3000}"));
        // Version 6 is newer, but 2001–3000 excludes host 2000, so it is rejected too.
        manager.installPlugin(writeSet(new File(downloads, "range"), "{\"version\":6,\"minHost\":2001,\"maxHost\":3000}"));
        assertFalse(manager.isPluginSetReady());
        // Neither rejected set changed which folder is current.
        assertEquals(PluginDataHelper.COMMON_PLUGINS, PluginDataHelper.getInstance().getCommonPluginDir());

        // Version 6 for 1000–3000 is accepted: the listener hears 5>6 and the set goes into the
        // other folder.
        manager.installPlugin(writeSet(new File(downloads, "new"), "{\"version\":6,\"minHost\":1000,\"maxHost\":3000}", PluginManager.mainPackageName));
        assertTrue(manager.isPluginSetReady());
        assertEquals("[change 5>6]", events.toString());
        // The manager keeps its current folder until the next prepare.
        assertTrue(manager.getPluginDir().endsWith(PluginDataHelper.COMMON_PLUGINS));

        manager.prepare();
        // prepare now picks the switched folder and reads version 6 there.
        assertTrue(manager.getPluginDir().endsWith(PluginDataHelper.COMMON_PLUGINS_1));
        assertEquals(6, manager.getPluginSetInfo().version);
        assertTrue(manager.isPluginAvailable(PluginManager.mainPackageName));
    }

    /** A set made for other host versions is not loaded, also when a plugin of it is asked for. */
    @Test
    public void setForOtherHostsIsNotLoaded() throws Exception {
        CommonPluginManager manager = CommonPluginManager.getInstance();
        // The range 3000–4000 excludes host 2000.
        writeSet(new File(manager.getPluginDir()), "{\"version\":5,\"minHost\":3000,\"maxHost\":4000}", "com.cyrotec.app.mass.user");
        manager.prepare();

        assertNull(PluginManager.getInstance().getPluginPackage("com.cyrotec.app.mass.user"));
        // No load error for its apk shows loading was never attempted, not merely failed.
        assertFalse(events.toString(), events.contains("load plugin(" + manager.getPluginApkPath("com.cyrotec.app.mass.user") + ")  error"));
    }
}
