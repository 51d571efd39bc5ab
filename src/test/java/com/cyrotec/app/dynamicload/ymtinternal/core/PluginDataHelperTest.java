/*
 * Checks that PluginDataHelper starts on COMMON_PLUGINS and that setCommonPluginDir writes the
 * choice to shared preferences under KEY_COMMON_PLUGIN_DIR, so a later init reads COMMON_PLUGINS_1
 * back.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginDataHelperTest {

    /** The host keeps which of its two plugin folders is current in its own preferences file. */
    @Test
    public void commonPluginDirStartsAtFirstFolderAndSwitchesPersistently() {
        Context context = RuntimeEnvironment.getApplication();
        PluginDataHelper.init(context);
        assertEquals(PluginDataHelper.COMMON_PLUGINS, PluginDataHelper.getInstance().getCommonPluginDir());

        PluginDataHelper.getInstance().setCommonPluginDir(PluginDataHelper.COMMON_PLUGINS_1);

        // Read straight from the preferences file to show the choice was written, not only held in
        // memory.
        assertEquals(PluginDataHelper.COMMON_PLUGINS_1, context
                .getSharedPreferences(PluginDataHelper.PLUGIN_PREF_NAME, Context.MODE_PRIVATE)
                .getString(PluginDataHelper.KEY_COMMON_PLUGIN_DIR, null));
        // A second init reloads the choice from preferences, as on a fresh start.
        PluginDataHelper.init(context);
        assertEquals(PluginDataHelper.COMMON_PLUGINS_1, PluginDataHelper.getInstance().getCommonPluginDir());
    }
}
