/*
 * Runnable that increments the count on the processor's own faceContext field, when that field is
 * not null, then calls setStep(0).
 */
package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

class LivenessProcessor$5 implements Runnable {
    final LivenessProcessor processor;

    LivenessProcessor$5(LivenessProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        AppMethodBeat.i(36976);
        if (processor.faceContext != null) {
            processor.faceContext.incrementCount();
        }
        processor.setStep(0);
        AppMethodBeat.o(36976);
    }
}
