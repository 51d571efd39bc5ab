/*
 * Checks the life of lazy plugins, which sit as <package>.apk files in LazyPluginManager's folder.
 * addLazyPlugin moves a downloaded file there and records its version, read from the package
 * archive info that Robolectric's package manager shadow supplies for the target path.
 * removeOutdatedPlugins then keeps or deletes the file depending on the host version, and
 * loadLazyPlugins must leave installed apks in place.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LazyPluginManagerTest {

    /** A downloaded plugin is moved into lazy_plugins, listed with its archive's version, then removed when outdated. */
    @Test
    public void installListRemoveOutdatedAndDelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().init();
        LazyPluginManager manager = LazyPluginManager.getInstance();
        String pkg = "com.cyrotec.app.mass.live";
        File target = new File(manager.getPluginDir(), pkg + ".apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.versionCode = 2001;
        // Registered for the destination path, so the 2001 version asserted below can only come
        // from the moved file.
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), archive);

        File download = new File(context.getCacheDir(), "live.apk");
        download.createNewFile();
        LazyPlugin plugin = new LazyPlugin();
        plugin.packageName = pkg;
        plugin.local = download.getAbsolutePath();
        // Moves the file at plugin.local to target, as the next two checks show.
        PluginManager.getInstance().addLazyPlugin(plugin);

        assertTrue(target.exists());
        assertFalse(download.exists());
        assertEquals(Integer.valueOf(2001), PluginManager.getInstance().getLazyPluginMap().get(pkg));

        // The set lists the plugin at 2001; removeOutdatedPlugins compares this with the host
        // version it is given.
        PluginSetInfo set = new PluginSetInfo();
        set.lazy_plugins = Collections.singletonMap(pkg, 2001);
        manager.removeOutdatedPlugins(set, 2500);   // older than the host, minor 1 <= 500: kept
        assertTrue(target.exists());
        manager.removeOutdatedPlugins(set, 2000);   // newer than the host: removed
        assertFalse(target.exists());
        // Removal drops the plugin from the manager's map as well as deleting the file.
        assertFalse(manager.getPlugins().containsKey(pkg));
    }

    /** Loading the lazy plugins keeps the downloaded apks in place. */
    @Test
    public void loadLazyPluginsKeepsInstalledApks() throws Exception {
        PluginManager.getInstance().init();
        File apk = new File(LazyPluginManager.getInstance().getPluginDir(), "com.cyrotec.app.mass.rtc.apk");
        // An empty file, so it cannot load; the test only checks that loading does not delete it.
        apk.createNewFile();

        PluginManager.getInstance().loadLazyPlugins();
        assertTrue(apk.exists());
    }
}
