/*
 * Converts an NV21 camera frame to an ARGB_8888 Bitmap by expanding it into a temporary RGBA byte
 * array.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;

import com.alibaba.security.biometrics.build.YuvUtil;

import java.nio.ByteBuffer;

/**
 * Turns camera frames into images.
 */
public final class FaceImageUtil {
    private FaceImageUtil() {
    }

    /** An ARGB_8888 bitmap of an NV21 frame. */
    public static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // Four bytes per pixel: a 640x480 frame needs 640*480*4 = 1228800 bytes. That is exactly
        // what copyPixelsFromBuffer reads into an ARGB_8888 bitmap of that size.
        byte[] rgba = new byte[width * height * 4];
        YuvUtil.nv21ToRgba(rgba, nv21, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        return bitmap;
    }
}
