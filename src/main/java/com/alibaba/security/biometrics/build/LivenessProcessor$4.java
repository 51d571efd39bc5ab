/*
 * Runnable that carries one frame's bytes, width, height and angle, and passes them to
 * processFrame on whichever thread runs it.
 */
package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

class LivenessProcessor$4 implements Runnable {
    final LivenessProcessor processor;
    final byte[] data;
    final int width;
    final int height;
    final int angle;

    LivenessProcessor$4(LivenessProcessor processor, byte[] data, int width, int height, int angle) {
        this.processor = processor;
        this.data = data;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    @Override
    public void run() {
        AppMethodBeat.i(36975);
        try {
            this.processor.processFrame(this.data, this.width, this.height, this.angle);
        } catch (Throwable e) {
        }

        AppMethodBeat.o(36975);
    }
}
