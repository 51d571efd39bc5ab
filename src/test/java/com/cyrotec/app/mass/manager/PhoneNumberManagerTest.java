/*
 * Checks PhoneNumberManager's number check, the toast it shows on a bad number, and how it stores
 * a number. A saved number is kept encrypted in AppPreferences under a signed key, is read back by
 * a new manager, and is removed by saving an empty string.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.util.SecurityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberManagerTest {

    /** A new manager has no number cached and reads it from the preferences. */
    private static PhoneNumberManager newManager() throws Exception {
        // Resetting the static instance makes the next getInstance read the number from
        // preferences, not from a cached field.
        Field field = PhoneNumberManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return PhoneNumberManager.getInstance();
    }

    @Test
    public void validNumberIsAcceptedInvalidOneToldAndNumberStoredEncrypted() throws Exception {
        PhoneNumberManager manager = newManager();
        assertTrue(manager.validatePhoneNumber("13800138000"));
        // A valid number shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        // Each rejected case breaks one rule: a leading 2, ten digits, a country prefix, or a
        // letter.
        for (String bad : new String[]{"23800138000", "1380013800", "+8613800138000", "1380013800a"}) {
            assertFalse(bad, manager.validatePhoneNumber(bad));
        }
        // Checked once after the loop, since every rejection shows the same message as the latest
        // toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        manager.savePhoneNumber("13800138000");
        // The key itself is signed, so the plain key name is not what appears in preferences; the
        // value differs from the number because it is encrypted.
        String stored = AppPreferences.getInstance().getStringOrDefault(SecurityUtil.sign("verified_phone_number"), null);
        assertNotEquals("13800138000", stored);
        // Only a correct decrypt of the stored value lets a fresh manager return the plain number.
        assertEquals("13800138000", newManager().getPhoneNumber());
        assertEquals("13800138000", AppPreferences.getInstance().getVerifiedPhoneNumber());

        // An empty number removes the stored one.
        newManager().savePhoneNumber("");
        assertNull(newManager().getPhoneNumber());
    }
}
