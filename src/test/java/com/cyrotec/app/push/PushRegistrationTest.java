/*
 * Checks that PushManager.init2 registers one vendor channel chosen by Build.MANUFACTURER,
 * together with JPush and Getui. Each token is expected to reach the server as a
 * PushRegisterRequest whose "adapter" field names its channel. ApiHook.recordRequests collects the
 * outgoing requests, and tokens() reads them through Gson serialization. The manufacturer is
 * overwritten by reflection in each test and restored in tearDown from the value captured when the
 * test instance was built.
 */
package com.cyrotec.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.service.GeTuiReceiverService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.aaid.HmsInstanceId;
import com.vivo.push.PushClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class PushRegistrationTest {
    /**
     * JUnit builds a new instance for each test, so this holds the real manufacturer from before
     * that test changed it.
     */
    private final String manufacturer = Build.MANUFACTURER;

    /** The tokens sent to tps/register, by adapter. */
    private static Map<String, String> tokens(List<Object> requests) {
        // Keyed by adapter, so a later register request for the same adapter replaces an earlier
        // token.
        Map<String, String> tokens = new HashMap<>();
        for (Object request : requests) {
            if (request instanceof HeartBeatApi.PushRegisterRequest) {
                // A register request without "adapter" or "token" makes body.get return null, and
                // the test then fails here with an exception.
                JsonObject body = new Gson().toJsonTree(request).getAsJsonObject();
                tokens.put(body.get("adapter").getAsString(), body.get("token").getAsString());
            }
        }
        return tokens;
    }

    @After
    public void tearDown() {
        ApiHook.clear();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @Test
    public void onAVivoRomTheVivoJPushAndGetuiTokensReachTpsRegisterUnderTheirOwnNames() throws Exception {
        List<Object> requests = ApiHook.recordRequests();
        // Picks the vivo branch of the channel choice; the MANUFACTURER value here is lower-case.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();

        PushManager.getInstance().init2();
        // Runs whatever init2 posted to the main looper, including the Getui SDK's service start.
        ShadowLooper.idleMainLooper();
        // Android creates the Getui intent service that the Getui SDK starts.
        Intent getui;
        // Discards started services until the Getui one. If none is found, getui ends up null and
        // the next assertion fails.
        while ((getui = shadowOf(app).getNextStartedService()) != null
                && !GeTuiReceiverService.class.getName().equals(getui.getComponent().getClassName())) {
        }
        assertNotNull("Getui service started", getui);
        // Running the service with the SDK's own intent delivers its "clientid" extra, which is
        // the value expected as the getui token.
        Robolectric.buildService(GeTuiReceiverService.class, getui).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        Map<String, String> tokens = tokens(requests);
        // Each expected token is read back from the SDK that produced it, so the test does not
        // hard-code any token.
        assertEquals(PushClient.getInstance(app).getRegId(), tokens.get("vivo"));
        assertEquals(JPushInterface.getRegistrationID(app), tokens.get("jpush"));
        assertEquals(getui.getStringExtra("clientid"), tokens.get("getui"));
        // Only one vendor channel is picked for the ROM.
        assertFalse(tokens.containsKey("xiaomi") || tokens.containsKey("oppo") || tokens.containsKey("huawei"));
    }

    @Test
    public void onAHuaweiRomTheHmsTokenReachesTpsRegisterAsHuaweiAndPushIsTurnedOn() throws Exception {
        List<Object> requests = ApiHook.recordRequests();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        // The HUAWEI manufacturer is paired with this system property for the Huawei branch under
        // test.
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();

        PushManager.getInstance().init2();
        // The token comes on PushManager$2's thread; the turn-on task's listener on the main thread.
        for (int i = 0; i < 100 && !(tokens(requests).containsKey("huawei") && turnedOnLogged()); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }

        Map<String, String> tokens = tokens(requests);
        // The expected token is fetched from HmsInstanceId with the same arguments the test
        // assumes registration used.
        assertEquals(HmsInstanceId.getInstance(app).getToken("100000001", "HCM"), tokens.get("huawei"));
        assertFalse(tokens.containsKey("xiaomi") || tokens.containsKey("oppo") || tokens.containsKey("vivo"));
        assertTrue(app.getSharedPreferences("hms_standin", 0).getBoolean("push_on", false));
        assertTrue("PushManager$3 heard the completed turn-on task", turnedOnLogged());
    }

    /**
     * Looks only at log entries with tag "push" and needs the message to match exactly.
     */
    private static boolean turnedOnLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("push")) {
            if ("turnOnPush Complete".equals(item.msg)) return true;
        }
        return false;
    }
}
