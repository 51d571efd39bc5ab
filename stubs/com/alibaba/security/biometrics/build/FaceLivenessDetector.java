// Stand-in for the face SDK's FaceLivenessDetector: without the vendor native library and model it finds no face in any frame.
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.List;

public class FaceLivenessDetector extends LivenessDetector {
    private final DetectConfig config;
    private DetectListener listener;
    private DetectType detectType = DetectType.NONE;

    public FaceLivenessDetector(DetectConfig config) {
        this.config = config;
    }

    @Override
    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean init(Context context, Bundle params) {
        return true;
    }

    @Override
    public void reset() {
        detectType = DetectType.NONE;
    }

    @Override
    public void changeDetectType(DetectType type) {
        detectType = type;
    }

    /** Every frame is reported back as one without a face. */
    @Override
    public void doDetect(byte[] data, int width, int height, int angle, Bundle params) {
        if (listener != null) {
            listener.onFrameDetected(System.currentTimeMillis(), new FaceFrame(data, width, height, angle));
        }
    }

    @Override
    public List<FaceFrame> getValidFrame() {
        return new ArrayList<>();
    }
}
