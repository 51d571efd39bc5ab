/*
 * Runnable that reads the current detect type from the shared FaceContext state, passes it to
 * updateDetectType, then calls onDetectStep.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.tencent.matrix.trace.core.AppMethodBeat;

class LivenessProcessor$1 implements Runnable {
    final LivenessProcessor processor;

    LivenessProcessor$1(LivenessProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        AppMethodBeat.i(36972);
        // The type is read when the task runs, not when it is posted.
        LivenessDetector.DetectType type = FaceContext.getInstance().getState().getCurrentType();
        this.processor.updateDetectType(type);
        this.processor.onDetectStep();
        AppMethodBeat.o(36972);
    }
}
