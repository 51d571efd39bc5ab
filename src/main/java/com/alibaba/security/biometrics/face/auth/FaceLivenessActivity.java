/*
 * onCreate resets the shared FaceContext, stores the timeout and action list in it, sets up the
 * detector with the first action, and starts the countdown. onResume opens a camera and streams
 * preview frames to the detector. The detector's callbacks write frame, code and phase back into
 * FaceContext. The detector result, the timeout and camera failures all end in finishSession,
 * which runs only once.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.CountdownTimer;
import com.alibaba.security.biometrics.build.DetectorFactory;
import com.alibaba.security.biometrics.build.ErrorTracker;
import com.alibaba.security.biometrics.build.FaceBaseActivity;
import com.alibaba.security.biometrics.build.FaceContext;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * The face liveness screen. It asks for the session's actions, feeds camera frames to the detector
 * and reports the detector's result, or Setting.ERROR_TIMEOUT when K_TIMEOUT seconds pass first.
 */
public class FaceLivenessActivity extends FaceBaseActivity implements LivenessDetector.DetectListener,
        Camera.PreviewCallback {
    private LivenessDetector detector;
    private CountdownTimer countdownTimer;
    private Camera camera;
    private boolean responded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either is null the screen closes without a result, and detector stays null. onResume
        // then does nothing, and onDestroy skips the null timer.
        if (authContext == null || paramsHelper == null) {
            finish();
            return;
        }
        Bundle params = paramsHelper.getParams();
        FaceContext faceContext = FaceContext.getInstance();
        // FaceContext is a singleton, so it is reset first; otherwise values from an earlier
        // session would carry over.
        faceContext.reset();
        // The same number of seconds goes to FaceContext and to the CountdownTimer, for example 30
        // when K_TIMEOUT is absent.
        int timeout = params.getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT);
        faceContext.setTimeout(timeout).setTimestamp(System.currentTimeMillis());
        faceContext.getState().setDetectTypes(DetectorFactory.createDetectStrategy(paramsHelper)
                .getDetectTypes(params.getInt("K_ACTION_COUNT", Setting.DEFAULT_ACTION_COUNT)));

        detector = DetectorFactory.createDetector(paramsHelper);
        detector.setDetectListener(this);
        detector.init(this, params);
        // The first action is taken from the state here. Later ones come from getNextDetectType,
        // which advances the same state.
        detector.changeDetectType(faceContext.getState().advanceType());
        faceContext.getState().start();

        countdownTimer = new CountdownTimer(timeout);
        countdownTimer.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(int remaining) {
                // Only the tick that reports 0 remaining acts. runOnUiThread keeps finishSession
                // on the main thread, whatever thread the timer ticks on.
                if (remaining == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishSession(Setting.ERROR_TIMEOUT);
                        }
                    });
                }
            }
        });
        countdownTimer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a result, returning to the screen reopens no camera.
        if (responded || detector == null) {
            return;
        }
        // Rotation mode uses the back camera; otherwise the front camera is used.
        int facing = DisplayUtil.isRotationMode() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop stops at the first camera with the wanted facing. If none matches, camera
            // stays null and the session fails with ERROR_CAMERA.
            for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                }
            }
            if (camera == null) {
                finishSession(Setting.ERROR_CAMERA);
                return;
            }
            // An off-screen texture gives the preview a target without a visible view; frames
            // reach the code only through onPreviewFrame.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ErrorTracker.getInstance().record(e);
            finishSession(Setting.ERROR_CAMERA);
        }
    }

    @Override
    public void onPause() {
        // The camera is released on every pause. Because releaseCamera sets it back to null,
        // onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (responded) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Front-camera frames are rotated 270 degrees. In rotation mode the configured angle is
        // used instead, so a back-camera config of "90" gives 90.
        int angle = DisplayUtil.isRotationMode() ? DisplayUtil.getRotationAngle() : 270;
        detector.doDetect(data, size.width, size.height, angle, paramsHelper.getParams());
    }

    @Override
    public void onFrameDetected(long timestamp, FaceFrame frame) {
        FaceContext faceContext = FaceContext.getInstance();
        faceContext.setCurrentFrame(frame);
        faceContext.setFrameCount(faceContext.getFrameCount() + 1);
        LogUtil.d("frame " + faceContext.getFrameCount() + " faces=" + frame.facesDetected());
    }

    @Override
    public void onDetectMessage(int code, Bundle ext) {
        FaceContext faceContext = FaceContext.getInstance();
        // Saves the old code first, so FaceContext always holds the latest code and the one before
        // it.
        faceContext.setPrevDetectCode(faceContext.getDetectCode());
        faceContext.setDetectCode(code);
    }

    @Override
    public LivenessDetector.DetectType getNextDetectType(FaceFrame frame, LivenessDetector.DetectType expected) {
        // Ignores both arguments and returns the next action from the session state.
        return FaceContext.getInstance().getState().advanceType();
    }

    /** The detector's final result: 0 when every action passed. */
    @Override
    public void onDetectResult(int code, Bundle ext) {
        if (ext != null) {
            FaceContext.getInstance().getDataBundle().putAll(ext);
        }
        finishSession(code);
    }

    @Override
    public void onDetectStatus(int code, Bundle ext) {
        FaceContext.getInstance().getState().setPhase(code);
    }

    /** Reports the session's result once; a failure also closes the screen (sendResponse). */
    private void finishSession(int code) {
        // The timer, the detector result and camera failures can each reach this point; responded
        // lets only the first of them report.
        if (responded) {
            return;
        }
        responded = true;
        countdownTimer.stop();
        FaceContext.getInstance().getState().stop();
        FaceContext.getInstance().setFinished(true);
        releaseCamera();
        sendResponse(code);
        // On success the screen closes itself right after sending the response.
        if (code == 0) {
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame arrives after release.
            // Setting camera to null makes a second call, as when onPause is followed by
            // onDestroy, do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
