/*
 * Checks PluginManager start-up in an order that matters: init creates the plugin folders and puts
 * PluginInstrumentation into the current ActivityThread, a site.json written into the current
 * common folder is read by a second init, and initPlugins then stores the set's functionCode in
 * the multi-process MMKV store named version. PersistenceManager.init runs before that store is
 * opened.
 */
package com.cyrotec.app.dynamicload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.dynamicload.ymtinternal.core.AndroidProxied;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.persistence.PersistenceManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class PluginManagerTest {

    /** Start-up: folders, instrumentation hook, site.json read; a newer functionCode is warmed up and stored. */
    @Test
    public void initPreparesPluginFoldersAndInitPluginsStoresNewerFunctionCode() throws Exception {
        PluginManager manager = PluginManager.getInstance();
        manager.init();

        File pluginDir = new File(PluginHolder.getInstance().pluginDir);
        assertTrue(new File(pluginDir, "lazy_plugins").isDirectory());
        assertEquals(new File(pluginDir, "common_plugins").getAbsolutePath(), manager.getPluginDirectory());
        // Read by reflection from the ActivityThread's mInstrumentation field, which init replaces
        // with the plugin instrumentation.
        assertTrue(ReflectUtil.getFieldValue(AndroidProxied.getCurrentActivityThread(), "mInstrumentation") instanceof PluginInstrumentation);

        try (FileWriter w = new FileWriter(new File(manager.getPluginDirectory(), "site.json"))) {
            w.write("{\"version\":3,\"versionName\":\"3.0\",\"functionCode\":7,\"minHost\":0,\"maxHost\":100}");
        }
        // Called again because site.json is read during init and did not exist at the first call.
        manager.init();
        assertEquals(7, manager.getPluginSetInfo().functionCode);

        // TestApp runs as a child process: it builds the dex of preload and ymt_main and records the code.
        PersistenceManager.init();
        MMKV version = MMKV.mmkvWithID("version", MMKV.MULTI_PROCESS_MODE, null);
        manager.initPlugins(null, new DefaultLogger());
        // 0 is the default when nothing was written, so 7 shows initPlugins stored the set's
        // functionCode.
        assertEquals(7, version.getInt("plugin", 0));
    }
}
