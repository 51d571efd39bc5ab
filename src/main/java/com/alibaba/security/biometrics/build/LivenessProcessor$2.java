/*
 * Runnable that keeps a detect type captured at creation. When run, it sets phase 3 on the shared
 * state and calls runDetectType with that type.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.tencent.matrix.trace.core.AppMethodBeat;

class LivenessProcessor$2 implements Runnable {
    final LivenessProcessor processor;
    final LivenessDetector.DetectType type;

    LivenessProcessor$2(LivenessProcessor processor, LivenessDetector.DetectType type) {
        this.processor = processor;
        this.type = type;
    }

    @Override
    public void run() {
        AppMethodBeat.i(36973);
        // Checked at run time, so a DONE type, or a session stopped between posting and running,
        // skips the step.
        if (this.type != LivenessDetector.DetectType.DONE && FaceContext.getInstance().getState().isRunning()) {
            FaceContext.getInstance().getState().setPhase(3);
            this.processor.runDetectType(this.type);
        }

        AppMethodBeat.o(36973);
    }
}
