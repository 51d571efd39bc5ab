/*
 * Provides a face-detection-only detector for BIO_FACE requests whose params set
 * K_FACEDETECT_ONLY. canHandle selects those requests. getDetector builds, initializes and caches
 * one FaceLivenessDetector per processor and registers this object as its listener. The listener
 * callbacks are empty, so detector events cause no action here.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FaceDetectOnlyProcessor extends FaceDetectProcessor implements LivenessDetector.DetectListener {
    protected LivenessDetector livenessDetector;

    /**
     * A missing K_FACEDETECT_ONLY reads as false, so only requests that set it to true are taken;
     * a null context or null params also give false.
     */
    @Override
    protected boolean canHandle(AuthContext authContext) {
        AppMethodBeat.i(36848);
        boolean bRet = false;
        if (authContext != null && authContext.getAuthParams() != null) {
            bRet = authContext.getAuthType() == AuthContext.AuthType.BIO_FACE && authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY");
        }
        AppMethodBeat.o(36848);
        return bRet;
    }


    @Override
    protected LivenessDetector getDetector(AuthContext authContext) {
        AppMethodBeat.i(36849);
        LivenessDetector livenessDetector = null;
        // Without NEON support no detector is built, and null is returned on every call.
        if (!CpuUtil.supportsNeon()) {
            AppMethodBeat.o(36849);
            return null;
        }

        // The detector is built once and cached in the field; later calls return it without
        // initializing again.
        if (this.livenessDetector == null) {
            DetectConfig cfg = new DetectConfig();
            cfg.setMinFaceSize(100);

            cfg.setTimeout(60000);
            this.livenessDetector = new FaceLivenessDetector(cfg);
            this.livenessDetector.setDetectListener(this);
            Bundle param = new Bundle();
            float validRegionTop = 0.15f;
            float validRegionBottom = 0.85f;

            // The 0.15 and 0.85 bounds are passed to init as validRegionTop and validRegionBottom.
            param.putFloat("validRegionTop", validRegionTop);
            param.putFloat("validRegionBottom", validRegionBottom);
            boolean bReturn = this.livenessDetector.init(authContext.getContext(), param);
            if (!bReturn) {
                // retried once; the retry result decides below
                bReturn = this.livenessDetector.init(authContext.getContext(), param);
            }
            // Clearing the field lets a later call try building again, while the exception carries
            // the failure to the caller.
            if (!bReturn) {
                this.livenessDetector = null;
                RuntimeException runtimeException = new RuntimeException("Unable to init FaceLivenessDetector");
                AppMethodBeat.o(36849);
                throw runtimeException;
            }
            // The reset and the AIMLESS detect type apply only to a freshly built detector.
            this.livenessDetector.reset();
            this.livenessDetector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
        }
        livenessDetector = this.livenessDetector;

        AppMethodBeat.o(36849);
        return livenessDetector;
    }

    @Override
    public void onDetectResult(int ret, Bundle bundle) {

    }


    @Override
    public void onDetectStatus(int ret, Bundle bundle) {
    }

    @Override
    public void onDetectMessage(int ret, Bundle bundle) {
    }
}
