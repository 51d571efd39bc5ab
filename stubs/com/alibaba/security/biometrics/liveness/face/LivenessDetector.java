// Stand-in for the face SDK's LivenessDetector: the detector API (actions, listener) the face screens drive.
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public abstract class LivenessDetector {
    public enum DetectType {
        NONE(-1), BLINK(0), MOUTH(1), POS_PITCH(2), POS_YAW_LEFT(3), POS_YAW_RIGHT(4), POS_YAW(5),
        POS_PITCH_UP(6), POS_PITCH_DOWN(7), AIMLESS(8), DONE(9);

        private final int value;

        DetectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this id; NONE for an unknown id. */
        public static DetectType valueOf(int value) {
            for (DetectType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public interface DetectListener {
        void onFrameDetected(long timestamp, FaceFrame frame);

        void onDetectMessage(int code, Bundle ext);

        DetectType getNextDetectType(FaceFrame frame, DetectType expected);

        void onDetectResult(int code, Bundle ext);

        void onDetectStatus(int code, Bundle ext);
    }

    public abstract void setDetectListener(DetectListener listener);

    public abstract boolean init(Context context, Bundle params);

    public abstract void reset();

    public abstract void changeDetectType(DetectType type);

    public abstract void doDetect(byte[] data, int width, int height, int angle, Bundle params);

    /** Frames good enough to keep, best first. */
    public abstract List<FaceFrame> getValidFrame();
}
