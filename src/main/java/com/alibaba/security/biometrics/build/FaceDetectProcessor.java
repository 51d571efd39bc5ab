/*
 * Abstract face-auth processor. doHandle reads the image bytes, size and rotation from the context
 * parameters and passes the frame to the detector that a subclass supplies through getDetector.
 * The detector then calls back through the DetectListener methods. Those methods turn each
 * FaceFrame into a FaceDetectResult, or forward a message, to the context's callback, but only
 * when that callback is a FaceDetectCallback. The callbacks use authContext from the base class
 * and call getDetector again, so the same context must be available when frames arrive.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * 人脸检测接口抽象类
 */
public abstract class FaceDetectProcessor extends BaseAuthProcessor implements
        LivenessDetector.DetectListener {

    /**
     * Upright dimensions: with rotation 90, a 640x480 input is stored as width 480 and height 640.
     */
    protected int imageWidth;
    protected int imageHeight;


    public FaceDetectProcessor() {
        super();
        this.authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doHandle(AuthContext context) {
        try {
            byte[] imgData = context.getAuthParams().getByteArray("K_IMG_DATA");
            //宽高颠倒校正（通过旋转角度校正宽高）
            int rotation = context.getAuthParams().getInt("K_IMG_ROTATION");
            if (rotation == 90 || rotation == 270) {
                this.imageHeight = context.getAuthParams().getInt("K_IMG_WIDTH");
                this.imageWidth = context.getAuthParams().getInt("K_IMG_HEIGHT");
            } else {
                this.imageWidth = context.getAuthParams().getInt("K_IMG_WIDTH");
                this.imageHeight = context.getAuthParams().getInt("K_IMG_HEIGHT");
            }

            // The check and the detect call each call getDetector. The detector receives the raw
            // width and height, not the swapped fields, along with the rotation.
            if (getDetector(context) == null) {
                Log.e("FaceDetectProcessor", "getDetector() fail");
                return false;
            }
            //do detect
            getDetector(context)
                    .doDetect(imgData, context.getAuthParams().getInt("K_IMG_WIDTH"),
                            context.getAuthParams().getInt("K_IMG_HEIGHT"), rotation, context.getAuthParams());
            // True means the frame was handed over, not that a face was found.
            return true;
        } catch (Exception e) {
            // Any exception, such as a missing key or null image data, is logged and turned into
            // false.
            Log.e("FaceDetectProcessor", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ************************************ 检测引擎回调方法
     */

    /**
     * 通知检测信息
     *
     * @param timestamp 时间戳
     * @param frame     帧对象
     */
    @Override
    public void onFrameDetected(long timestamp, FaceFrame frame) {
        // Other callback types get no frame results.
        if (authContext.getAuthCallback() != null && authContext.getAuthCallback() instanceof FaceDetectCallback) {
            FaceDetectCallback listener = (FaceDetectCallback) authContext.getAuthCallback();
            FaceDetectResult result = new FaceDetectResult();
            if (frame != null && frame.getDetectInfo() != null) {
                // The static quality wins when positive; otherwise face quality is used when zero
                // or more. So static 0 and face 0.8 gives 0.8. Negative values leave the result's
                // default.
                if (frame.getDetectInfo().getStaticQuality() > 0) {
                    result.setFaceQuality(frame.getDetectInfo().getStaticQuality());
                } else if (frame.getDetectInfo().getFaceQuality() >= 0.0f) {
                    result.setFaceQuality(frame.getDetectInfo().getFaceQuality());
                }
                if (frame.getDetectInfo().getBrightness() >= 0.0f) {
                    result.setBrightness(frame.getDetectInfo().getBrightness());
                }
                if (frame.getDetectInfo().getGaussianBlur() >= 0.0f) {
                    result.setGaussianBlur(frame.getDetectInfo().getGaussianBlur());
                }

                result.setImageWidth(frame.getImageWidth());
                result.setImageHeight(frame.getImageHeight());
                result.setPitchScore(frame.getDetectInfo().getPitchScore());
                result.setYawScore(frame.getDetectInfo().getYawScore());
                result.setMouthScore(frame.getDetectInfo().getMouthScore());
                result.setBlinkScore(frame.getDetectInfo().getBlinkScore());
                result.setLandmarkScore(frame.getDetectInfo().getLandmarkScore());
                result.setBrightDiff(frame.getDetectInfo().getBrightDiff());
                result.setBackHightLight(frame.getDetectInfo().getBackHightlight());
                result.setFaceSpeed(frame.getDetectInfo().getFaceSpeed());
            }

            // Position, size, check result, success and errors are filled only when the frame has
            // a face.
            if (frame != null && frame.hasFace()) {
                result.setFacesDetected(frame.facesDetected());
                if (frame.getFacePos() != null) {
                    // Copies are passed so the listener cannot change the frame's own rectangles.
                    result.setFacePosition(new RectF(frame.getFacePos()));
                }

                if (frame.getFaceSize() != null) {
                    result.setFaceSize(new Rect(frame.getFaceSize()));
                }

                result.setCheckResult(frame.getDetectInfo().getCheckResult());

                if (frame.getExts() != null && frame.getExts().containsKey("K_RESULT")) {
                    result.setSuccess(frame.getExts().getBoolean("K_RESULT", false));
                    // The best image is the first valid frame's data, set only on success with a
                    // non-empty valid-frame list.
                    if (result.isSuccess() && getDetector(authContext).getValidFrame() != null && getDetector(authContext).getValidFrame().size() > 0) {
                        result.setBestImageData(((FaceFrame) getDetector(authContext).getValidFrame().get(0)).getImageData());
                    }
                }

                if (frame.getExts() != null && frame.getExts().containsKey("K_ERRORCODE")) {
                    result.setErrors(frame.getExts().getIntArray("K_ERRORCODE"));
                }
            }
            // Called even when the frame is null, with a result that then holds only its defaults.
            listener.onFaceDetected(authContext, result, frame);
        }
    }

    /**
     * 通知检测消息
     *
     * @param errorCode 错误码
     * @param ext       扩展信息
     */
    @Override
    public void onDetectMessage(int errorCode, Bundle ext) {
        if (authContext.getAuthCallback() != null && authContext.getAuthCallback() instanceof FaceDetectCallback) {
            FaceDetectCallback listener = (FaceDetectCallback) authContext.getAuthCallback();
            // The error code is sent as a string, and the detector's ext Bundle is replaced by an
            // empty one.
            listener.onMessage(authContext, String.valueOf(errorCode), new Bundle());
        }
    }

    @Override
    public LivenessDetector.DetectType getNextDetectType(FaceFrame callbackFrame,
            LivenessDetector.DetectType expectDetect) {

        // no interactive action strategy here
        return null;
    }

    /**
     * Supplies the detector used by doHandle and by the success check in onFrameDetected; null
     * makes doHandle return false.
     */
    protected abstract LivenessDetector getDetector(AuthContext context);
}
