/*
 * Step machine for one liveness run. It holds an ordered list of detect types walked by
 * advanceType, an index, the current and previous types, a running flag with its start time, and a
 * phase number. setDetectTypes rewinds to index -1 with both types NONE. Each advanceType moves
 * current into previous and steps to the next listed type, or to DONE once the list runs out.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class LivenessState {
    private List<DetectType> detectTypes;
    private boolean running = false;
    private DetectType currentType;
    private DetectType previousType;
    private int index;
    protected int phase;
    protected long startTime;


    /**
     * A fresh state has both types DONE and no list, so advanceType needs setDetectTypes first;
     * with a null list it throws NullPointerException.
     */
    public LivenessState() {
        this.currentType = DetectType.DONE;
        this.previousType = DetectType.DONE;
        this.index = -1;
        this.phase = 0;
    }

    public int getPhase() {
        return this.phase;
    }

    public void setPhase(int phase) {
        AppMethodBeat.i(36982);
        LogUtil.d("=========setCurrentPhase===from" + this.phase + " to " + phase);
        synchronized (this) {
            this.phase = phase;
        }

        AppMethodBeat.o(36982);
    }

    public void setDetectTypes(List<DetectType> detectTypes) {
        // The caller's list is stored by reference, so clearDetectTypes empties that same list.
        this.detectTypes = detectTypes;
        this.index = -1;
        this.currentType = DetectType.NONE;
        this.previousType = DetectType.NONE;
    }

    public int getIndex() {
        return this.index;
    }

    public int getDetectTypeCount() {
        AppMethodBeat.i(36983);
        int count = this.detectTypes == null ? 0 : this.detectTypes.size();
        AppMethodBeat.o(36983);
        return count;
    }

    public List<DetectType> getDetectTypes() {
        return this.detectTypes;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void start() {
        AppMethodBeat.i(36984);
        this.running = true;
        // Records the start time and resets the phase to 0, but leaves the index and types
        // untouched.
        this.startTime = System.currentTimeMillis();
        this.phase = 0;
        AppMethodBeat.o(36984);
    }

    public void stop() {
        this.running = false;
    }

    public void clearDetectTypes() {
        AppMethodBeat.i(36985);
        if (this.detectTypes != null) {
            this.detectTypes.clear();
        }

        AppMethodBeat.o(36985);
    }

    public DetectType getPreviousType() {
        return this.previousType;
    }

    public int getRotationAngle() {
        AppMethodBeat.i(36987);
        int rotationAngle = DisplayUtil.getRotationAngle();
        AppMethodBeat.o(36987);
        return rotationAngle;
    }

    public DetectType getCurrentType() {
        return this.currentType;
    }

    public DetectType advanceType() {
        AppMethodBeat.i(36986);
        this.previousType = this.currentType;
        this.currentType = DetectType.DONE;
        // Example: with the list [A, B], calls return A (index 0), then B (index 1), then DONE
        // with the index still 1. An empty list gives DONE on the first call.
        if (this.index < this.detectTypes.size() - 1) {
            ++this.index;
            this.currentType = this.detectTypes.get(this.index);
        }

        DetectType type = this.currentType;
        AppMethodBeat.o(36986);
        return type;
    }
}
