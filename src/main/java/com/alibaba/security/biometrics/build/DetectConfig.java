/*
 * Holds the face-detection settings as mutable fields with preset defaults, such as brightness
 * limits 80–170, a 10000 session timeout and 3 retries. Setters cover only some fields; the
 * brightness, blur, eye, mouth and integrity thresholds keep their defaults unless a subclass or
 * package code writes them. toString reports the thresholds but leaves out liveness, retries,
 * sampleRate, roll, tilt and extras.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DetectConfig {
    /** 是否进行活体检测 */
    protected boolean liveness;
    /**
     * 检测重试次数
     */
    protected int retries;
    /** 视频流帧率 */
    protected int sampleRate = 80;
    /**
     * Each instance gets its own empty Bundle, so extras are never shared between configs.
     */
    protected Bundle extras = new Bundle();

    public void setYawAngle(float yawAngle) { this.yawAngle = yawAngle; }

    public void setRetries(int retries) { this.retries = retries; }

    public void setTimeout(long timeout) { this.timeout = timeout; }

    public void setLiveness(boolean liveness) { this.liveness = liveness; }

    public void setPitchAngle(float pitchAngle) { this.pitchAngle = pitchAngle; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    public void setMinFaceSize(float minFaceSize) { this.minFaceSize = minFaceSize; }

    public void setRoll(float roll) {this.roll = roll;}

    public void setTilt(float tilt) {this.tilt = tilt;}

    /** 人脸检测角度 */
    protected float yawAngle = 0.17f;
    protected float pitchAngle = 0.17f;
    /** 人脸框的角度 */
    protected float roll;
    protected float tilt;
    /** 光线过暗检测阈值 */
    protected int minBrightness = 80;
    /** 光线过曝检测阈值 */
    protected int maxBrightness = 170;
    /** 运动模糊检测阈值 */
    protected float motionBlur = 0.1f;
    /** 高斯模糊检测阈值 */
    protected float gaussianBlur = 0.08f;
    /** 最小人脸尺寸 */
    protected float minFaceSize = 150;
    /** Session 超时时间 */
    protected long timeout = 10000;
    /** 人眼睁开检测的比例 */
    protected float eyeOpenThreshold = 0.3f;
    /** 人嘴张开检测的比例 */
    protected float mouthOpenThreshold = 0.4f;
    /**
     * 完整度
     */
    protected float integrity = 0.9f;

    /**
     * retries is set here rather than at its declaration, giving 3; the AppMethodBeat i/o pair
     * brackets the body with the same id and must stay matched on every exit path.
     */
    public DetectConfig() {
        AppMethodBeat.i(36825);
        retries = 3;
        AppMethodBeat.o(36825);
    }

    /**
     * The o call comes after the string is built and before return, so the traced span covers the
     * whole concatenation.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(36826);
        String s = "DetectConfig ["
            + "minBrightness=" + minBrightness
            + ", maxBrightness=" + maxBrightness
            + ", motionBlur=" + motionBlur
            + ", gaussianBlur=" + gaussianBlur
            + ", timeout=" + timeout
            + ", yawAngle=" + yawAngle
            + ", pitchAngle=" + pitchAngle
            + ", minFaceSize=" + minFaceSize
            + ", eyeOpenThreshold=" + eyeOpenThreshold
            + ", mouthOpenThreshold=" + mouthOpenThreshold
            + ", integrity=" + integrity + "]";
        AppMethodBeat.o(36826);
        return s;
    }

}
