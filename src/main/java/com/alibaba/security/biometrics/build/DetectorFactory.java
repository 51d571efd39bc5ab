/*
 * Builds the two objects that drive a liveness check from the FaceParamsHelper bundle. One is a
 * FaceLivenessDetector whose config takes timeout, action thresholds, yaw and pitch limits, the
 * no-face retry count and compression quality. The other is a provider of the actions to request:
 * a fixed list or a random one. Every missing key falls back to a Setting default, or to 75 for
 * compression quality.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;

public class DetectorFactory {
    /**
     * 根据检测业务参数构造检测引擎，用于指定检测参数
     * @param authParams 检测业务参数集合
     * @return LivenessDetector 检测引擎
     */
    public static LivenessDetector createDetector(FaceParamsHelper authParams) {
        DetectConfig config = new DetectConfig();
        // Fixed at 100 and not read from the parameters.
        config.setMinFaceSize(100.0F);
        
        //"超时时间"参数
        int timeout = authParams.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT);
        config.setTimeout((long) timeout);

        // Follows the LogUtil.ENABLE flag rather than a parameter.
        config.setLiveness(LogUtil.ENABLE);

        //"动作幅度"参数
        float rollAngle = authParams.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD);
        config.setRoll(rollAngle);
        float tiltAngle = authParams.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD);
        config.setTilt(tiltAngle);

        //"NOFACE检测"个数
        int notFaceCount = authParams.getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD);
        config.setRetries(notFaceCount);
        
        float yawAngle = authParams.getParams().getFloat("KEY_YAW_THRESHOLD", Setting.DEFAULT_YAW_THRESHOLD);
        config.setYawAngle(yawAngle);
        float pitchAngle = authParams.getParams().getFloat("KEY_PITCH_THRESHOLD", Setting.DEFAULT_PITCH_THRESHOLD);
        config.setPitchAngle(pitchAngle);

        // 图片压缩质量参数
        int sampleRate = authParams.getParams().getInt("KEY_COMPRESS_QUALITY", 75);
        // The compression quality value is stored through setSampleRate.
        config.setSampleRate(sampleRate);
        return new FaceLivenessDetector(config);
    }

    /**
     * 根据客户端设定创建待检动作提供者，用于在检测过程中生成需要的活体动作
     *
     * @param params, 一些检测自定义信息的参数
     * @return 待检测动作类型提供者
     */
    public static DetectActionProvider createDetectStrategy(FaceParamsHelper params) {
        DetectActionProvider provider;
        // A fixed sequence is used only when the key exists and holds a non-null array; otherwise
        // the random provider is returned. Ids keep their order and duplicates stay in the list;
        // each goes through DetectType.valueOf.
        if (params.getParams().containsKey("K_STRATEGY")) {
            ArrayList<LivenessDetector.DetectType> sactions = new ArrayList<LivenessDetector.DetectType>();
            int[] stateIds = params.getParams().getIntArray("K_STRATEGY");
            if (stateIds != null) {
                for (int stateid : stateIds) {
                    sactions.add(LivenessDetector.DetectType.valueOf(stateid));
                }
                provider = new FixedDetectActions(sactions);
                return provider;
            } 
        }
        provider = new SimpleRandomDetectActions();
        return provider;
    }
}
