/*
 * Checks that UserInfoManager.handleLogin spreads an SMS-login response across PhoneNumberManager,
 * UserAccountManager and AppPreferences, posts LOGIN_ACTION on RxEvents, and that logout clears
 * those stores and posts LOGOUT_ACTION. A sub-account response is held back with no login event
 * until loginWithMainCid picks the main account. With the second argument true, a sub-account
 * login still keeps its list of main accounts.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.cyrotec.app.persistence.PersistenceManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserInfoManagerTest.ConfigApp.class)
public class UserInfoManagerTest {

    /** The test host with the app's real config, which names the API server (raw/config). */
    public static class ConfigApp extends TestApp {
        /**
         * Returning YmtConfig gives the managers the app's real configuration instead of the test
         * host's default.
         */
        @Override
        public IConfigProvider getConfig() {
            return YmtConfig.getInstance();
        }
    }

    private static SmsVerifyApi.SmsVerifyResponse smsLogin(String json) {
        // Gson fills the response from snake_case JSON keys the way SmsVerifyResponse maps them,
        // so each test writes only the fields it needs.
        return new Gson().fromJson(json, SmsVerifyApi.SmsVerifyResponse.class);
    }

    @Test
    public void loginAndLogoutUpdateTheStoresAndPostTheirEvents() {
        // Sets up the persistence layer before any manager reads or writes preferences.
        PersistenceManager.init();
        List<String> events = new ArrayList<>();
        // Both subscriptions are made before any login, so the list records login and logout
        // events in the order they are posted.
        RxEvents.getInstance().asObservable(String.class, UserInfoManager.LOGIN_ACTION).subscribe(e -> events.add("login"));
        RxEvents.getInstance().asObservable(String.class, UserInfoManager.LOGOUT_ACTION).subscribe(e -> events.add("logout"));
        UserInfoManager users = UserInfoManager.getInstance();

        users.handleLogin(smsLogin("{\"sid\":\"s1\",\"mobile\":\"13800138000\",\"nickname\":\"Tom\",\"realname\":\"张三\","
                + "\"customer_id\":1001,\"channel\":\"FR\",\"user_tags\":[2,5],\"is_company_auth\":1,\"sub_account\":0}"), false);
        assertEquals(Arrays.asList("login"), events);
        assertEquals("13800138000", PhoneNumberManager.getInstance().getPhoneNumber());
        assertEquals("s1", UserAccountManager.getInstance().getSid());
        assertEquals(1001L, users.getCustomerId());
        assertEquals("Tom", AppPreferences.getInstance().getNickname());
        assertEquals("张三", AppPreferences.getInstance().getRealname());
        // user_tags is [2,5], and the identity tag kept is 2, its first element.
        assertEquals(2, AppPreferences.getInstance().getUserIdentityTag());
        assertEquals(1, users.getUserType());
        // is_company_auth 1 marks the account verified; sub_account 0 leaves it a main account.
        assertTrue(UserAccountManager.getInstance().isVerified());
        assertFalse(UserAccountManager.getInstance().isSubYmt());

        users.logout(true);
        assertEquals(Arrays.asList("login", "logout"), events);
        assertNull(PhoneNumberManager.getInstance().getPhoneNumber());
        assertEquals("", UserAccountManager.getInstance().getSid());
        // After logout the customer id reads 0, the nickname is empty and the phone number is
        // gone.
        assertEquals(0L, users.getCustomerId());
        assertEquals("", AppPreferences.getInstance().getNickname());
        assertFalse(UserAccountManager.getInstance().isVerified());

        // A sub-account without its main account is sent to bind one and is not logged in yet.
        users.handleLogin(smsLogin("{\"sid\":\"s2\",\"mobile\":\"13900139000\",\"customer_id\":2002,\"sub_account\":1,"
                + "\"account_info\":[{},{}]}"), false);
        // The sub-account response (sub_account 1, two account_info entries) posts no event, flags
        // the account as a sub-account and lists both entries as accounts to choose from.
        assertEquals(Arrays.asList("login", "logout"), events);
        assertTrue(UserAccountManager.getInstance().isSubYmt());
        assertEquals(2, users.getAccountList().size());
        // Choosing the main account by customer id clears the sub-account flag and posts the login
        // event the first call held back.
        users.loginWithMainCid("2002");
        assertFalse(UserAccountManager.getInstance().isSubYmt());
        assertEquals(Arrays.asList("login", "logout", "login"), events);
    }

    /** A sub-account logging in from another page is bound to itself as main and keeps its list of main accounts. */
    @Test
    public void aSubAccountLoggedInFromAnotherPageKeepsItsMainAccountList() {
        PersistenceManager.init();
        UserInfoManager users = UserInfoManager.getInstance();
        users.handleLogin(smsLogin("{\"sid\":\"s3\",\"mobile\":\"13700137000\",\"customer_id\":3003,\"sub_account\":1,"
                + "\"account_info\":[{},{}]}"), true);
        // The true flag still keeps both account_info entries as the list of main accounts.
        assertEquals(2, users.getAccountList().size());
    }
}
