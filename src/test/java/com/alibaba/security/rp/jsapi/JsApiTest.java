/*
 * Robolectric tests for the page-facing APIs, each run against a plain set-up activity with an
 * Answers callback that records replies as text. Checks compare the string form of that list, e.g.
 * "[success {}]". APIs that reply from a worker thread are read through await, which pumps the
 * main looper until a reply arrives. The tests cover client info and audit status, the top call,
 * token, face verification and input errors, what liveness writes to the log, and the liveness
 * flow's own result.
 */
package com.alibaba.security.rp.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.biometrics.build.CpuUtil;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.utils.ImageFileUtils;
import com.cyrotec.app.mass.StartAppTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    /** The page's WindVane callback; keeps each answer as "success <json>" or "error <json>". */
    static class Answers extends WVCallBackContext {
        /**
         * Each reply is prefixed, so a success and an error carrying the same JSON stay distinct.
         */
        final List<String> got = new ArrayList<>();

        Answers() {
            super(null, "1");
        }

        @Override public void success(String json) { got.add("success " + json); }

        /**
         * Both success overloads record the same prefix, so the tests cannot tell which one the
         * API used.
         */
        @Override public void success(WVResult result) { got.add("success " + result.toJsonString()); }

        @Override public void error(WVResult result) { got.add("error " + result.toJsonString()); }
    }

    private Activity page;

    @Before
    public void setUp() {
        // Runs before every test, and each test gets a fresh activity page.
        RPSDK.initialize(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers of the worker-thread APIs come back through a main-thread Handler. */
    private static String await(Answers answers) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about two seconds, stopping at the first reply; on timeout
        // the empty list prints as "[]" and the assertion fails.
        for (int i = 0; i < 200 && answers.got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.got.toString();
    }

    /** clientInfo carries the device info map; the audit status reaches the listener, clears the verify dir and closes the page. */
    @Test
    public void clientInfoAndAuditStatusAnswerWhatTheCodeComputes() throws Exception {
        Answers answers = new Answers();
        // Here the reply is synchronous, so got.get(0) can be read at once.
        assertTrue(new ClientInfoApi().execute(page, "{}", answers));
        // The "success " prefix is stripped before the payload is parsed as JSON.
        JSONObject info = new JSONObject(answers.got.get(0).substring("success ".length())).getJSONObject("clientInfo");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("appPackName"));
        assertEquals(Build.MODEL, info.getString("mobileModel"));
        assertEquals("Android", info.getString("osName"));
        assertEquals("rpsdk", info.getString("rpSdkName"));
        assertEquals("H5", info.getString("clientType"));

        final List<RPSDK.AUDIT> audits = new ArrayList<>();
        // The listener is registered before the call; afterwards it must be cleared, as assertNull
        // checks.
        RPSDK.setRPCompletedListener(audits::add);
        // A file is put in the verify dir so its removal shows that the dir was cleared.
        File photo = new File(ImageFileUtils.getVerifyDir(), "face.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        answers = new Answers();
        new AuditStatusApi().execute(page, "{\"auditStatus\":\"AUDIT_PASS\"}", answers);
        assertEquals("[AUDIT_PASS]", audits.toString());
        assertNull(RPSDK.getRPCompletedListener());
        assertFalse(photo.exists());
        assertTrue(page.isFinishing());
        assertEquals("[success {}]", answers.got.toString());
    }

    /** Top call and wua token run on a worker; the stand-ins give no answer, so each reports UNKNOWN_ERROR; face verification answers not verified (-1, as FaceLive numbers it); bad input is refused at once. */
    @Test
    public void topCallWuaTokenFaceVerifyAndLivenessAnswerTheirCallbacks() throws Exception {
        Answers answers = new Answers();
        assertTrue(new CallTopApi().execute(page, "{\"methodName\":\"mtop.verify.get\",\"params\":{\"token\":\"t1\"}}", answers));
        assertEquals("[error {\"errorMsg\":\"UNKNOWN_ERROR\"}]", await(answers));

        answers = new Answers();
        // Without methodName, execute returns false and the error reply is given at once, with no
        // await.
        assertFalse(new CallTopApi().execute(page, "{\"params\":{}}", answers));
        assertEquals("[error {\"errorMsg\":\"UNKNOWN_ERROR\"}]", answers.got.toString());

        answers = new Answers();
        new WuaTokenApi().execute(page, "{}", answers);
        assertEquals("[error {\"errorMsg\":\"UNKNOWN_ERROR\"}]", await(answers));

        answers = new Answers();
        new FaceVerifyApi().execute(page, "{\"verifyToken\":\"t1\"}", answers);
        // Answered synchronously, with no await.
        assertEquals("[success {\"auditStatus\":-1}]", answers.got.toString());

        answers = new Answers();
        new LivenessApi().execute(page, "not json", answers);
        assertEquals("[error {\"errorMsg\":\"INPUT_PARAM_ERROR\"}]", answers.got.toString());
    }

    /** A liveness call keeps the verify token and the identity info out of the system log. */
    @Test
    public void livenessLogsNeitherTokenNorIdentity() {
        // Both values are then searched for in every captured log message.
        new LivenessApi().execute(page, "{\"verifyToken\":\"tok-7731\",\"identityInfo\":\"{\\\"name\\\":\\\"Wang Fang\\\"}\"}", new Answers());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The offending message is the failure text, so a leak shows exactly what was logged.
            assertFalse(item.msg, item.msg.contains("tok-7731") || item.msg.contains("Wang Fang"));
        }
    }

    /** Liveness runs the bundled face-liveness flow: its failure (no NEON, e.g. on x86) or its timeout answers the page. */
    @Test
    public void livenessAnswersTheFaceLivenessFlowsResult() throws Exception {
        // Camera permission and a front camera come first so that, with NEON, the flow can reach
        // its screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Answers answers = new Answers();
        // K_TIMEOUT of 1 inside livenessConfig limits the flow's wait, as in the flow test.
        new LivenessApi().execute(page, "{\"verifyToken\":\"t1\",\"livenessConfig\":{\"K_TIMEOUT\":1}}", answers);
        if (!CpuUtil.supportsNeon()) {
            // Without NEON the reply carries code 170 at once.
            assertEquals("[error {\"code\":170}]", answers.got.toString());
            return;
        }
        Intent started = StartAppTest.nextStartedActivity();
        assertEquals(FaceLivenessActivity.class.getName(), started.getComponent().getClassName());
        // Creating the screen starts its timeout; await then pumps the main looper until the error
        // reply arrives.
        Robolectric.buildActivity(FaceLivenessActivity.class, started).setup();
        assertEquals("[error {\"code\":" + Setting.ERROR_TIMEOUT + "}]", await(answers));
    }
}
