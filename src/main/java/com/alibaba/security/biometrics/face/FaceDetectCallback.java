package com.alibaba.security.biometrics.face;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

/**
 * Callback of a single-image face detect request (K_FACEDETECT_ONLY).
 */
public interface FaceDetectCallback extends AuthContext.AuthCallback {
    void onFaceDetected(AuthContext context, FaceDetectResult result, FaceFrame frame);
}
