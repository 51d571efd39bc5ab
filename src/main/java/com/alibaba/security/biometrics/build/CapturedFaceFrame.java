/*
 * Wraps one camera frame and its face-analysis result as a FaceFrame, copying the analysis values
 * into a new DetectInfo when the frame is built. The constructor turns the width and height around
 * for 90 and 270 degree rotations, so face and eye boxes are measured against the upright frame.
 * It stores the face position as fractions of that frame and widens the two eye boxes read from
 * landmark points. The getters return the stored raw buffer and dimensions, and every
 * cropped-image overload returns that same full buffer. facesDetected reports only 0 or 1.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 人脸图像对象类
 */
public class CapturedFaceFrame extends FaceFrame {

    /**
     * Null when no analysis was given; facesDetected then returns 0 and DetectInfo keeps its
     * defaults.
     */
    protected FaceAnalysis faceData;
    protected byte[] imageData ;
    protected int imageWidth = 0;
    protected int imageHeight = 0;
    /**
     * Rotation in degrees as passed in; only 90 and 270 swap the dimensions used below.
     */
    protected int imageAngle;

    @SuppressWarnings("deprecation")
    public CapturedFaceFrame(FaceAnalysis data, byte[] imageData, int imageWidth,
            int imageHeight, int imageOrientation) {
        super();
        this.faceData = data;
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageOrientation;

        // Upright size of the frame: a 640x480 buffer at 90 degrees gives 480 wide and 640 high.
        int orientedWidth = imageWidth;
        int orientedHeight = imageHeight;
        if (imageOrientation == 90 || imageOrientation == 270) {
            orientedWidth = imageHeight;
            orientedHeight = imageWidth;
        }

        // Set before the null check, so a frame without analysis still has a DetectInfo that holds
        // default values.
        setDetectInfo(new DetectInfo());
        if (data == null) {
            return;
        }

        Rect facefRect = data.faceRect;
        LogUtil.d("faceSize=" + data.faceRect);
        // The face size stays in pixels, while the position below is stored as fractions.
        detectInfo.setFaceSize(data.faceRect);

        RectF facePos = new RectF();
        // Divides each edge by the upright size, so left 120 in a 480-wide frame gives 0.25. If
        // either side is 1 or less, the RectF stays all zeros and no division happens.
        if (orientedWidth > 1 && orientedHeight > 1) {
            facePos.left = facefRect.left / (float) orientedWidth;
            facePos.right = facefRect.right / (float) orientedWidth;
            facePos.top = facefRect.top / (float) orientedHeight;
            facePos.bottom = facefRect.bottom / (float) orientedHeight;
        }

        detectInfo.setPosition(facePos);
        LogUtil.d("facePosition=" + facePos);

        // Landmarks 8 and 12 give the horizontal edges and 11 and 15 the vertical ones, cut to
        // int. The array needs at least 24 entries, or these reads throw.
        Rect leftEye = new Rect();
        leftEye.left = (int) data.landmarks[8];
        leftEye.right = (int) data.landmarks[12];
        leftEye.top = (int) data.landmarks[11];
        leftEye.bottom = (int) data.landmarks[15];
        // Widens each side by one eighth of the longer side: a 40x24 box gets 5 pixels more per
        // side, then is clamped to the width and height of the upright frame.
        int offset = Math.max(leftEye.width(), leftEye.height());
        offset /= 8;
        leftEye.left = Math.max(0, leftEye.left - offset);
        leftEye.right = Math.min(orientedWidth, leftEye.right + offset);
        leftEye.top = Math.max(0, leftEye.top - offset);
        leftEye.bottom = Math.min(orientedHeight, leftEye.bottom + offset);

        detectInfo.setLeftEyeRect(leftEye);

        // Same construction as the left eye, using landmarks 16, 20, 19 and 23, with the same
        // widening and clamping.
        Rect rightEye = new Rect();
        rightEye.left = (int) data.landmarks[16];
        rightEye.right = (int) data.landmarks[20];
        rightEye.top = (int) data.landmarks[19];
        rightEye.bottom = (int) data.landmarks[23];
        offset = Math.max(rightEye.width(), rightEye.height());
        offset /= 8;
        rightEye.left = Math.max(0, rightEye.left - offset);
        rightEye.right = Math.min(orientedWidth, rightEye.right + offset);
        rightEye.top = Math.max(0, rightEye.top - offset);
        rightEye.bottom = Math.min(orientedHeight, rightEye.bottom + offset);

        detectInfo.setRightEyeRect(rightEye);

        detectInfo.setBrightness(data.brightness);
        detectInfo.setFaceQuality(data.faceQuality);
        detectInfo.setStaticQuality(data.staticQuality);
        // getCheckResult must not be null here, or the constructor throws.
        detectInfo.setCheckResult(data.getCheckResult().getValue());
        detectInfo.setPitch3d(true);
        detectInfo.setPitchScore(data.pitchScore);
        detectInfo.setYawScore(data.yawScore);
        detectInfo.setMouthScore(data.mouthScore);
        detectInfo.setBlinkScore(data.blinkScore);
        detectInfo.setLandmarkScore(data.landmarkScore);
        detectInfo.setBrightDiff(data.brightDiff);
        detectInfo.setBackHightlight(data.backHighlight);
        detectInfo.setFaceSpeed(data.faceSpeed);
        LogUtil.d("backHightlight=" + data.backHighlight);
    }

    @Override
    public byte[] getImageData() {
        return imageData;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }


    @Override
    public int facesDetected() {
        // Returns 1 only when analysis exists and it reports a face.
        return faceData != null ? (faceData.hasFace ? 1
                : 0) : 0;
    }

    /**
     * The four cropped overloads ignore the face index and offset and all return the uncropped
     * buffer.
     */
    @Override
    public byte[] getCroppedFaceImageData() {
        return imageData;
    }

    @Override
    public byte[] getCroppedFaceImageData(int facei) {
        return imageData;
    }

    @Override
    public byte[] getCroppedFaceImageData(int facei, Rect roundOffset) {
        return imageData;
    }

    @Override
    public byte[] getCroppedFaceImageData(Rect roundOffset) {
        return imageData;
    }

    @Override
    public RectF getFacePos() {
        // Guards against null, while getFaceQuality below relies on the DetectInfo set in the
        // constructor.
        return getDetectInfo() == null ? null : getDetectInfo().getPosition();
    }

    @Override
    public float getFaceQuality() {
        return detectInfo.getFaceQuality();
    }

    @Override
    public int getImageAngle() {
        return this.imageAngle;
    }
}
