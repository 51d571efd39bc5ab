// Stand-in for the face SDK's FaceFrame: one camera frame with what the detector found in it (here: no face, and its brightness).
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.os.Bundle;

public class FaceFrame {
    private final byte[] imageData;
    private final int imageWidth;
    private final int imageHeight;
    private final int imageAngle;
    private final Bundle exts = new Bundle();
    private final DetectInfo detectInfo;

    public FaceFrame(byte[] imageData, int imageWidth, int imageHeight, int imageAngle) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        this.detectInfo = new DetectInfo(imageData, imageWidth, imageHeight);
    }

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    /** Where the face is; null, as no face is found. */
    public Rect getFacePos() {
        return null;
    }

    public Rect getFaceSize() {
        return null;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageAngle() {
        return imageAngle;
    }

    public int facesDetected() {
        return 0;
    }

    public boolean hasFace() {
        return facesDetected() > 0;
    }

    public Bundle getExts() {
        return exts;
    }
}
