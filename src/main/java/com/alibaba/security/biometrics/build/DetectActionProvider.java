package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.List;

/**
 * Supplies the liveness actions of a session.
 */
public interface DetectActionProvider {
    List<LivenessDetector.DetectType> getDetectTypes(int actionsNum);
}
