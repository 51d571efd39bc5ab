/*
 * A mutable holder filled through its setters. Arrays and rects are stored and returned as the
 * same references, so a caller who changes an array it got from a getter changes this object too.
 * No field is checked against the others, and every setter accepts any value.
 */
package com.alibaba.security.biometrics.face;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * What a single-image face detect found: image size, face count and place, quality scores, and
 * with K_RESULT the verdict and the best frame.
 */
public class FaceDetectResult {
    /**
     * These ints start at 0, so a result with no setter called reads as no faces in a 0x0 image.
     */
    private int imageWidth, imageHeight, facesDetected, checkResult;
    /**
     * Only faceQuality, brightness and gaussianBlur start at -1; the other scores start at 0. A -1
     * in those three therefore means no value was stored, unless -1 itself was set.
     */
    private float faceQuality = -1, brightness = -1, gaussianBlur = -1, pitchScore, yawScore, mouthScore,
            blinkScore, landmarkScore, brightDiff, backHightLight, faceSpeed;
    /**
     * Both rects stay null until set, and so does every other object field below.
     */
    private RectF facePosition;
    private Rect faceSize;
    /**
     * Defaults to false, so an unfilled result reads as a failed check.
     */
    private boolean success;
    /**
     * Set only with K_RESULT; otherwise the getter returns null.
     */
    private byte[] bestImageData;
    private int[] errors;

    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public int getFacesDetected() { return facesDetected; }
    public void setFacesDetected(int facesDetected) { this.facesDetected = facesDetected; }
    public int getCheckResult() { return checkResult; }
    public void setCheckResult(int checkResult) { this.checkResult = checkResult; }
    public float getFaceQuality() { return faceQuality; }
    public void setFaceQuality(float faceQuality) { this.faceQuality = faceQuality; }
    public float getBrightness() { return brightness; }
    public void setBrightness(float brightness) { this.brightness = brightness; }
    public float getGaussianBlur() { return gaussianBlur; }
    public void setGaussianBlur(float gaussianBlur) { this.gaussianBlur = gaussianBlur; }
    public float getPitchScore() { return pitchScore; }
    public void setPitchScore(float pitchScore) { this.pitchScore = pitchScore; }
    public float getYawScore() { return yawScore; }
    public void setYawScore(float yawScore) { this.yawScore = yawScore; }
    public float getMouthScore() { return mouthScore; }
    public void setMouthScore(float mouthScore) { this.mouthScore = mouthScore; }
    public float getBlinkScore() { return blinkScore; }
    public void setBlinkScore(float blinkScore) { this.blinkScore = blinkScore; }
    public float getLandmarkScore() { return landmarkScore; }
    public void setLandmarkScore(float landmarkScore) { this.landmarkScore = landmarkScore; }
    public float getBrightDiff() { return brightDiff; }
    public void setBrightDiff(float brightDiff) { this.brightDiff = brightDiff; }
    public float getBackHightLight() { return backHightLight; }
    public void setBackHightLight(float backHightLight) { this.backHightLight = backHightLight; }
    public float getFaceSpeed() { return faceSpeed; }
    public void setFaceSpeed(float faceSpeed) { this.faceSpeed = faceSpeed; }
    public RectF getFacePosition() { return facePosition; }
    public void setFacePosition(RectF facePosition) { this.facePosition = facePosition; }
    public Rect getFaceSize() { return faceSize; }
    public void setFaceSize(Rect faceSize) { this.faceSize = faceSize; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public byte[] getBestImageData() { return bestImageData; }
    public void setBestImageData(byte[] bestImageData) { this.bestImageData = bestImageData; }
    public int[] getErrors() { return errors; }
    public void setErrors(int[] errors) { this.errors = errors; }
}
