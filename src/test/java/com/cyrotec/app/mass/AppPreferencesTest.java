/*
 * Checks that the values kept by AppPreferences, BaseAppPreferences and MassAppPreference survive
 * into new instances, each in its own store. The test clears all three singletons, writes through
 * fresh instances, looks into AppPreferences' file directly, then clears them again and reads
 * back. The second clearing is what makes the reads come from storage rather than from the first
 * objects' memory.
 */
package com.cyrotec.app.mass;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.SecurityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppPreferencesTest {

    /** Drops the singleton, so the next getInstance builds a new object that reads the stores afresh. */
    private static void dropInstance(Class<?> type) throws Exception {
        // Each class is expected to hold its singleton in a static field named "instance";
        // getDeclaredField throws if one does not.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        // Null as the target object because the field is static.
        field.set(null, null);
    }

    @Test
    public void settingsReadBackThroughNewInstancesEachFromItsOwnStore() throws Exception {
        // Instances an earlier test made hold that test's (discarded) stores.
        dropInstance(AppPreferences.class);
        dropInstance(BaseAppPreferences.class);
        dropInstance(MassAppPreference.class);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setVerifiedPhoneNumber("13800138000");
        prefs.setUserCredits(42);
        prefs.setSplashVersion(7L);
        BaseAppPreferences.getInstance().putBoolean("st_message_sound", true);
        SplashData splash = new SplashData();
        splash.img_url = "http://img/1.png";
        HashMap<Integer, SplashData> splashes = new HashMap<>();
        // The map is keyed by integer; the same key is used to read it back below.
        splashes.put(34, splash);
        MassAppPreference.getInstance().saveSplashData(splashes);

        // The phone number sits under its signed key, encrypted, not under its plain name.
        SharedPreferences file = BaseYMTApp.getContext()
                .getSharedPreferences(AppPreferences.prefsFileName, Context.MODE_PRIVATE);
        // The key is recomputed with SecurityUtil.sign, so a null here means the setter stored the
        // number under some other key.
        String stored = file.getString(SecurityUtil.sign("verified_phone_number"), null);
        assertNotNull(stored);
        // This only shows that the stored text differs from the plain number, not how it was
        // encoded.
        assertNotEquals("13800138000", stored);
        assertFalse(file.contains("verified_phone_number"));

        dropInstance(AppPreferences.class);
        dropInstance(BaseAppPreferences.class);
        dropInstance(MassAppPreference.class);
        AppPreferences again = AppPreferences.getInstance();
        // Proves the reset worked, so the equal values below could only have been read from the
        // stores.
        assertNotSame(prefs, again);
        assertEquals("13800138000", again.getVerifiedPhoneNumber());
        assertEquals(42, again.getUserCredits());
        assertEquals(7L, again.getSplashVersion());
        assertTrue(BaseAppPreferences.getInstance().getBoolean("st_message_sound", false));
        assertEquals("http://img/1.png", MassAppPreference.getInstance().getSplashData().get(34).img_url);

        // Each key is found only in its own store.
        assertEquals(0L, file.getLong("key_splash_version", 0L));
        // The signed phone key is looked up in BaseAppPreferences' store, where it must be absent,
        // so the default "none" comes back.
        assertEquals("none", BaseAppPreferences.getInstance()
                .getString(SecurityUtil.sign("verified_phone_number"), "none"));
    }
}
