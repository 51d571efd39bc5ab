/*
 * Robolectric tests for the face authentication flow, recording each AuthContext callback as a
 * string such as "error:102" in calls and each error bundle in bundles. The first drives the
 * liveness screen started by AuthProcessor to its timeout. The second checks the environment
 * errors before and after camera permission and a front camera exist. The third runs a
 * single-frame detection on a tiny NV21 image. Paths that need NEON branch on
 * CpuUtil.supportsNeon, so the tests pass on hosts without it.
 */
package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class FaceLivenessFlowTest {
    /**
     * Per test instance; JUnit creates a new instance for each test method, so lists never carry
     * over.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    /**
     * Builds a face-type context whose callback appends to calls and bundles; doRecord is ignored.
     */
    private AuthContext newContext(Bundle params) {
        return new AuthContext(RuntimeEnvironment.getApplication(), AuthContext.AuthType.BIO_FACE, params,
                new AuthContext.AuthCallback() {
                    public void onSuccess(AuthContext c, Bundle b) {
                        calls.add("success");
                    }

                    public void onError(AuthContext c, int code, Bundle b) {
                        calls.add("error:" + code);
                        bundles.add(b);
                    }

                    public void onMessage(AuthContext c, String m, Bundle b) {
                        calls.add("message:" + m);
                    }

                    public void doRecord(Bundle b) {
                    }
                });
    }

    /**
     * Registers camera id 0 as front-facing; below, this turns the checker's 103 into 0.
     */
    private static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void livenessScreenRunsToItsTimeoutAndReportsToTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        // A timeout of 1 is outlasted by the 1500 ms sleep further down.
        params.putInt("K_TIMEOUT", 1);
        AuthProcessor processor = new AuthProcessor();
        processor.authType = AuthContext.AuthType.BIO_FACE;
        processor.activityClassName = FaceLivenessActivity.class.getName();
        // handle returns true when the processor takes the request; the intent it started is read
        // next.
        assertTrue(processor.handle(newContext(params)));

        // Robolectric records the started intent without launching it, so the test builds the
        // activity itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        // both screens of the flow are the manifest's
        assertEquals(FaceLivenessActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals(AuthActivity.class.getName(), app.getPackageManager().resolveActivity(new Intent().setClassName(app, AuthActivity.class.getName()), 0).activityInfo.name);
        // The camera is added before setup, since the screen is created on the next line.
        addFrontCamera();
        FaceLivenessActivity activity = Robolectric.buildActivity(FaceLivenessActivity.class, started).setup().get();
        // Two detect types must be configured once the screen is set up.
        assertEquals(2, FaceContext.getInstance().getState().getDetectTypeCount());

        // The real sleep lets the timeout pass; the idles then run posted work on the main looper,
        // the activity handler's looper, and the main looper again for anything the handler posted
        // back.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback, the timeout error, with no success or message.
        assertEquals("[error:" + Setting.ERROR_TIMEOUT + "]", calls.toString());
        LivenessResult result = (LivenessResult) bundles.get(0).getSerializable("K_RESULT_DATA");
        assertEquals(Setting.ERROR_TIMEOUT, result.getR());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void environmentCheckReportsCameraErrors() {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the reported ABI so the outcome does not depend on the host's own Build value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        Bundle params = new Bundle();
        params.putInt("SDK_TYPE", 1);
        params.putBoolean("KEY_SUPPORT_X86", true);
        // handle returns true even when it reports an error, so reporting counts as handling.
        assertTrue(new FaceLivenessProcessor().handle(newContext(params)));
        // Without NEON (e.g. an x86 host) the processor stops at 170 before the camera checks.
        if (!CpuUtil.supportsNeon()) {
            assertEquals("[error:170]", calls.toString());
            return;
        }
        // With NEON, no camera permission and no camera registered, the processor reports 102 and
        // starts no screen.
        assertEquals("[error:102]", calls.toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Permission alone is not enough: with no front camera the checker fails with 103, and
        // adding one makes isSupported true and clears the code to 0.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraChecker checker = new CameraChecker(app);
        assertFalse(checker.isSupported(params));
        assertEquals(103, checker.getErrorCode());
        addFrontCamera();
        assertTrue(checker.isSupported(params));
        assertEquals(0, checker.getErrorCode());
    }

    @Test
    public void singleImageDetectReportsNoFaceAndTheImageBrightness() {
        // NV21 size is width*height*3/2: a 4×2 frame has 8 luma bytes plus 4 chroma bytes, 12 in
        // all.
        byte[] nv21 = new byte[4 * 2 * 3 / 2];
        // Only the 8 luma bytes are set to 100 and the chroma bytes stay 0, so an expected
        // brightness of 100 rather than about 66.7 shows that only luma is averaged.
        java.util.Arrays.fill(nv21, 0, 8, (byte) 100);
        Bundle params = new Bundle();
        params.putBoolean("K_FACEDETECT_ONLY", true);
        params.putByteArray("K_IMG_DATA", nv21);
        params.putInt("K_IMG_WIDTH", 4);
        params.putInt("K_IMG_HEIGHT", 2);
        final List<FaceDetectResult> results = new ArrayList<>();
        // The FaceDetectCallback variant is used so the per-image result arrives in
        // onFaceDetected.
        AuthContext context = new AuthContext(RuntimeEnvironment.getApplication(), AuthContext.AuthType.BIO_FACE, params,
                new FaceDetectCallback() {
                    public void onFaceDetected(AuthContext c, FaceDetectResult result, FaceFrame frame) {
                        results.add(result);
                    }

                    public void onSuccess(AuthContext c, Bundle b) {
                    }

                    public void onError(AuthContext c, int code, Bundle b) {
                    }

                    public void onMessage(AuthContext c, String m, Bundle b) {
                    }

                    public void doRecord(Bundle b) {
                    }
                });
        boolean handled = new FaceDetectOnlyProcessor().handle(context);
        // Without NEON the detector is not built and the request is passed on unhandled.
        assertEquals(CpuUtil.supportsNeon(), handled);
        if (handled) {
            // One image gives one result: no faces in a flat frame, and the width is echoed as 4.
            assertEquals(1, results.size());
            assertEquals(0, results.get(0).getFacesDetected());
            assertEquals(4, results.get(0).getImageWidth());
            assertEquals(100f, results.get(0).getBrightness(), 0.001f);
        }
    }
}
