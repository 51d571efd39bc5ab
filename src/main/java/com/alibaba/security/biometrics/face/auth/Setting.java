package com.alibaba.security.biometrics.face.auth;

/**
 * Defaults of the face liveness parameters and the result codes the liveness screen reports.
 */
public final class Setting {
    /** K_TIMEOUT default, in seconds. */
    public static final int DEFAULT_TIMEOUT = 30;
    public static final float DEFAULT_ACTIVE_ACTION_THRESHOLD = 0.2f;
    public static final float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 0.8f;
    /** K_NF_T default: frames without a face tolerated. */
    public static final int DEFAULT_NOTFACE_THRESHOLD = 3;
    public static final float DEFAULT_YAW_THRESHOLD = 0.17f;
    public static final float DEFAULT_PITCH_THRESHOLD = 0.17f;
    /** K_ACTION_COUNT default: actions asked for. */
    public static final int DEFAULT_ACTION_COUNT = 2;

    /** Result: the actions were not completed before the timeout. */
    public static final int ERROR_TIMEOUT = 105;
    /** Result: the camera could not be opened. */
    public static final int ERROR_CAMERA = 103;

    private Setting() {
    }
}
