package com.alibaba.security.biometrics.face.auth.util;

/**
 * Camera orientation settings of the face screens. A back-camera config (K_BACK_CAMERA_CFG, the
 * back camera's rotation in degrees) switches to rotation mode, in which the back camera is used.
 */
public final class DisplayUtil {
    private static String backCameraConfig;

    private DisplayUtil() {
    }

    public static void setBackCameraConfig(String config) {
        backCameraConfig = config;
    }

    public static boolean isRotationMode() {
        return backCameraConfig != null && backCameraConfig.length() > 0;
    }

    /** The configured rotation in rotation mode, else 0. */
    public static int getRotationAngle() {
        return isRotationMode() ? Integer.parseInt(backCameraConfig.trim()) : 0;
    }
}
