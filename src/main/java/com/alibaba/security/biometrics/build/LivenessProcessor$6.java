/*
 * Runnable that re-runs processFrame on a stored FaceFrame's image data. It calls onFrameAccepted
 * with that frame only when processFrame returns true.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.tencent.matrix.trace.core.AppMethodBeat;

class LivenessProcessor$6 implements Runnable {
    final LivenessProcessor processor;
    final FaceFrame frame;

    LivenessProcessor$6(LivenessProcessor processor, FaceFrame frame) {
        this.processor = processor;
        this.frame = frame;
    }

    @Override
    public void run() {
        AppMethodBeat.i(36977);
        try {
            // Because && short-circuits, the frame is processed only while the shared state is in
            // phase 5.
            if (FaceContext.getInstance().getState().getPhase() == 5
                    && processor.processFrame(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight(), frame.getImageAngle())) {
                processor.onFrameAccepted(this.frame);
            }
        } catch (Throwable e) {
        }
        AppMethodBeat.o(36977);
    }
}
