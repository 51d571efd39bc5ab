// Stand-in for the face SDK's DetectInfo: per-frame measures; without the native model only the brightness (mean luma) is measured, the face scores stay unknown (-1).
package com.alibaba.security.biometrics.liveness.face;

public class DetectInfo {
    private final float brightness;

    /** Measures the mean of the Y plane of an NV21 frame. */
    public DetectInfo(byte[] nv21, int width, int height) {
        long sum = 0;
        int n = nv21 == null ? 0 : Math.min(nv21.length, width * height);
        for (int i = 0; i < n; i++) {
            sum += nv21[i] & 0xff;
        }
        this.brightness = n == 0 ? -1f : (float) sum / n;
    }

    public float getBrightness() {
        return brightness;
    }

    public int getStaticQuality() {
        return -1;
    }

    public float getFaceQuality() {
        return -1f;
    }

    public float getGaussianBlur() {
        return -1f;
    }

    public float getPitchScore() {
        return -1f;
    }

    public float getYawScore() {
        return -1f;
    }

    public float getMouthScore() {
        return -1f;
    }

    public float getBlinkScore() {
        return -1f;
    }

    public float getLandmarkScore() {
        return -1f;
    }

    public float getBrightDiff() {
        return -1f;
    }

    public float getBackHightlight() {
        return -1f;
    }

    public float getFaceSpeed() {
        return -1f;
    }

    public int getCheckResult() {
        return -1;
    }
}
