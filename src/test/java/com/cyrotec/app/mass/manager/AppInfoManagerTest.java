/*
 * Checks that AppInfoManager takes the app's name, versions and build codes from the installed
 * package, and that channels come from marker entries in the APK or from clipboard text. install()
 * must run before newManager(): it writes a zip and edits Robolectric's package info, and only a
 * manager built afterwards reads that state. ChannelUtil.channelCache is cleared before each read
 * that should look at the sources again.
 */
package com.cyrotec.app.mass.manager;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.cyrotec.app.dynamicload.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class AppInfoManagerTest {

    /** The build as the installer sees it: version, manifest meta-data and the channel markers in the APK. */
    private static void install(Context app) throws Exception {
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // The entries hold no data; the test expects the channel from the name after the
            // prefix: "ymtchannel_FR_01" gives "FR_01" and "Uchannel_YMT" gives "YMT".
            zip.putNextEntry(new ZipEntry("META-INF/ymtchannel_FR_01"));
            zip.putNextEntry(new ZipEntry("META-INF/Uchannel_YMT"));
        }
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "5.2.0";
        info.versionCode = 520;
        Bundle meta = new Bundle();
        meta.putInt("repository_version", 12);
        meta.putInt("main_function_code", 3);
        info.applicationInfo.metaData = meta;
        info.applicationInfo.sourceDir = apk.getPath();
        // The path is set both in the package manager's record and in the app's own
        // ApplicationInfo, so either lookup finds the zip.
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    private static AppInfoManager newManager() throws Exception {
        Field field = AppInfoManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return AppInfoManager.getInstance();
    }

    @Test
    public void appIdentityComesFromTheBuildAndChannelFromApkOrClipboard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        install(app);
        AppInfoManager info = newManager();
        assertEquals("飞鸽找货", info.getAppName());
        assertEquals(520, info.getVersionCode());
        assertEquals("5.2.0", info.getVersionName2());
        // getVersionName gives the "repository_version" meta-data as text, while getVersionName2
        // gives the package's versionName.
        assertEquals("12", info.getVersionName());
        assertEquals(3, info.getBuild());
        // Expected as the plugin set's functionCode followed by the "main_function_code" meta-data
        // value 3, joined as strings.
        assertEquals(PluginManager.getInstance().getPluginSetInfo().functionCode + "3", info.getFCode());
        assertEquals("com.cyrotec.app.mass", app.getPackageName());

        ChannelUtil.channelCache = null;
        assertEquals("FR_01", DeviceInfoManager.getDeviceInfoManager().getChannel());
        assertEquals("YMT", ChannelUtil.getUmengChannel(app));

        // A channel code copied to the clipboard ("CHA:...") is kept and wins over the APK's.
        ChannelUtil.parseClipChannel(ClipData.newPlainText("c", "CHA:ab_cd_x"));
        // The lower-case code is not taken: the APK's channel is still returned.
        assertEquals("FR_01", ChannelUtil.getChannel());
        ChannelUtil.parseClipChannel(ClipData.newPlainText("c", "CHA:AB_CD123_X9"));
        // Cleared so that getChannel looks again rather than returning the value an earlier call
        // cached.
        ChannelUtil.channelCache = null;
        assertEquals("AB_CD123_X9", ChannelUtil.getChannel());
    }
}
