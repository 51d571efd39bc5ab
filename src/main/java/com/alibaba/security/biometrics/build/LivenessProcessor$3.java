/*
 * Runnable that polls the shared finished flag every 100 ms for at most 50 tries, about five
 * seconds. It calls onDetectFinished only if the flag is set by then.
 */
package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

class LivenessProcessor$3 implements Runnable {
    final LivenessProcessor processor;

    LivenessProcessor$3(LivenessProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        int attempts = 0;
        AppMethodBeat.i(36974);

        try {
            while (attempts < 50 && !FaceContext.getInstance().isFinished()) {
                Thread.sleep(100L);
                ++attempts;
            }
        } catch (InterruptedException e) {
        }

        if (FaceContext.getInstance().isFinished()) {
            this.processor.onDetectFinished();
        }
        AppMethodBeat.o(36974);
    }
}
