/*
 * Checks that UserAccountManager loads an account from an encrypted, signed-key preference entry.
 * The fields it adds (sid, uuid, customer id and sub channel) are saved encrypted under the same
 * key, and the save posts one update notification. A new manager reloads all of them. After
 * clearUserInfo and save, the next manager loads a logged-out account whose string fields are
 * empty.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.SecurityUtil;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

    /** A new manager loads its account from the preferences. */
    private static UserAccountManager newManager() throws Exception {
        Field field = UserAccountManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return UserAccountManager.getInstance();
    }

    @Test
    public void credentialsAreSavedEncryptedReadBackByANewManagerAndClearedOnLogout() throws Exception {
        List<String> events = new ArrayList<>();
        // The observer records only notification names, so the later check shows save posted
        // exactly one event under that name.
        NotificationCenter.getInstance().addObserver((name, info) -> events.add(name), "UserAccountInfoUpdatedEvent");
        // Sixteen bytes, Base64-encoded below so they fit in a JSON string and can be compared
        // byte for byte after reloading.
        byte[] sessionKey = "0123456789abcdef".getBytes();

        // The guest account an earlier run stored (user id and Base64 session key), kept as UserAccount keeps it.
        BaseAppPreferences.getInstance().putString(SecurityUtil.sign("user_account"), SecurityUtil.encryptWithRandomKey(
                "{\"userId\":\"u42\",\"sessionKey\":\"" + Base64.toBase64String(sessionKey) + "\"}"));
        UserAccountManager manager = newManager();
        // Only userId and sessionKey are present, no sid yet, and that is enough for isLogin to be
        // true.
        assertTrue(manager.isLogin());
        manager.setSid("sid-1");
        manager.setUuid("uuid-1");
        manager.setCustomerId("1001");
        manager.setSubChannel("FR_01");
        manager.save();
        assertEquals(Arrays.asList("UserAccountInfoUpdatedEvent"), events);

        String stored = BaseAppPreferences.getInstance().getString(SecurityUtil.sign("user_account"));
        // Neither the user id nor the new sid appears in the stored text, so the whole account is
        // written encrypted.
        assertFalse(stored.contains("u42") || stored.contains("sid-1"));

        UserAccountManager again = newManager();
        assertTrue(again.isLogin());
        assertEquals("u42", again.getUserId());
        assertArrayEquals(sessionKey, again.getSessionKey());
        assertEquals("sid-1", again.getSid());
        assertEquals("uuid-1", again.getUuid());
        assertEquals("1001", again.getStringCustomerId());
        // The customer id is kept as the string "1001"; getCustomerId parses it to the long 1001.
        assertEquals(1001L, again.getCustomerId());
        assertEquals("FR_01", again.getSubChannel());

        again.clearUserInfo();
        // Calling save after clearUserInfo writes the cleared account, which the next manager then
        // loads.
        again.save();
        UserAccountManager loggedOut = newManager();
        assertFalse(loggedOut.isLogin());
        // Cleared fields come back as empty strings, not null.
        assertEquals("", loggedOut.getSid());
        assertEquals("", loggedOut.getStringCustomerId());
    }
}
