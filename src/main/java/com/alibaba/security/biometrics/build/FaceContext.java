/*
 * Process-wide shared holder for one liveness session. It keeps the LivenessState step machine,
 * the current and previous frames, detect codes, counters, results, and three Bundles that are
 * recreated on demand. getInstance creates it on first use, and release() drops it so the next
 * call builds a fresh one; the LivenessProcessor runnables reach it this way. reset() and
 * resetContext wipe per-attempt data: they replace the LivenessState, clear the cache and data
 * bundles, and zero the counters. mode, timeout, rotation, crop width, timestamp, extras, both
 * results and the finished flag survive a reset.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FaceContext {
    private static FaceContext instance;
    protected int cropWidth;
    protected int rotation;
    protected int timeout;
    protected long timestamp;
    protected int mode;
    /**
     * Raised by incrementCount, which the fifth LivenessProcessor runnable calls before
     * setStep(0). Set back to 0 by resetContext.
     */
    protected int count;
    private boolean inProgress;
    private boolean ready;
    protected LivenessState state;
    protected int frameCount;
    protected FaceFrame previousFrame;
    protected FaceFrame currentFrame;
    protected int tempCount;
    /**
     * Both detect codes start at 0 after construction but become -100 after any resetContext.
     */
    protected int detectCode;
    protected int prevDetectCode;
    protected Bundle extras;
    protected Bundle cacheBundle;
    protected Bundle dataBundle;
    protected boolean finished;
    protected LivenessResult livenessResult;
    protected ActionResult actionResult;
    protected int stepCount;
    protected Bitmap frameBitmap;

    /**
     * ready is not set here, so it starts false. detectCode and prevDetectCode stay 0 until a
     * reset.
     */
    public FaceContext() {
        AppMethodBeat.i(36892);
        this.mode = 0;
        this.count = 0;
        this.inProgress = false;
        this.frameCount = 0;
        this.tempCount = 0;
        this.finished = false;
        this.stepCount = 0;
        this.cropWidth = 0;
        this.rotation = 0;
        this.frameBitmap = null;
        this.timestamp = 0L;
        this.timeout = 0;
        LogUtil.d("FaceContext()");
        this.state = new LivenessState();
        this.extras = new Bundle();
        this.cacheBundle = new Bundle();
        this.dataBundle = new Bundle();
        AppMethodBeat.o(36892);
    }

    public static FaceContext getInstance() {
        AppMethodBeat.i(36891);
        // Creates the instance on the first call, and again on the first call after release().
        if (instance == null) {
            instance = new FaceContext();
        }

        FaceContext context = instance;
        AppMethodBeat.o(36891);
        return context;
    }

    public static void release() {
        // Callers that still hold the old reference keep using it; only later getInstance calls
        // see a new context.
        instance = null;
    }

    public FaceContext setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
    }

    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public void setLivenessResult(LivenessResult livenessResult) {
        this.livenessResult = livenessResult;
    }

    public void setCurrentFrame(FaceFrame currentFrame) {
        this.currentFrame = currentFrame;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public Bundle getDataBundle() {
        AppMethodBeat.i(36893);
        // Recreated if null, so callers always get a non-null Bundle.
        if (this.dataBundle == null) {
            this.dataBundle = new Bundle();
        }

        Bundle bundle = this.dataBundle;
        AppMethodBeat.o(36893);
        return bundle;
    }

    public void setDetectCode(int detectCode) {
        this.detectCode = detectCode;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Bundle getCacheBundle() {
        AppMethodBeat.i(36894);
        if (this.cacheBundle == null) {
            this.cacheBundle = new Bundle();
        }

        Bundle bundle = this.cacheBundle;
        AppMethodBeat.o(36894);
        return bundle;
    }

    public void setPrevDetectCode(int prevDetectCode) {
        this.prevDetectCode = prevDetectCode;
    }

    /**
     * A new LivenessState means index -1, current type DONE, running false and phase 0, so any
     * list from setDetectTypes is dropped. keepFrames=true keeps both frame references.
     */
    public void resetContext(boolean keepFrames) {
        AppMethodBeat.i(36900);
        LogUtil.d("FaceContext.reset");
        this.state = new LivenessState();
        this.getCacheBundle().clear();
        this.getDataBundle().clear();
        this.ready = false;
        this.count = 0;
        this.detectCode = -100;
        this.prevDetectCode = -100;
        this.frameCount = 0;
        this.stepCount = 0;
        if (!keepFrames) {
            this.currentFrame = null;
            this.previousFrame = null;
        }

        AppMethodBeat.o(36900);
    }

    public FaceContext setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        return this;
    }

    public boolean isReady() {
        return this.ready;
    }

    public FaceContext setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public FaceContext setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public FaceFrame getCurrentFrame() {
        return this.currentFrame;
    }

    /**
     * Returns -1 until advanceType has been called on the current state.
     */
    public int getStepIndex() {
        AppMethodBeat.i(36895);
        int index = this.state.getIndex();
        AppMethodBeat.o(36895);
        return index;
    }

    public FaceContext setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Example: index -1 gives 0, the position the next advanceType moves to while the list has
     * more entries.
     */
    public int getNextIndex() {
        AppMethodBeat.i(36896);
        int nextIndex = this.state.getIndex() + 1;
        AppMethodBeat.o(36896);
        return nextIndex;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public LivenessResult getLivenessResult() {
        AppMethodBeat.i(36897);
        // Created on demand, unlike getActionResult, which can return null.
        if (this.livenessResult == null) {
            this.livenessResult = new LivenessResult();
        }

        LivenessResult result = this.livenessResult;
        AppMethodBeat.o(36897);
        return result;
    }

    public ActionResult getActionResult() {
        return this.actionResult;
    }

    public int getCount() {
        return this.count;
    }

    public void incrementCount() {
        ++this.count;
    }

    public LivenessState getState() {
        return this.state;
    }

    public int getDetectCode() {
        return this.detectCode;
    }

    public int getStepCount() {
        return this.stepCount;
    }

    public int getPrevDetectCode() {
        return this.prevDetectCode;
    }

    public Bundle getExtras() {
        AppMethodBeat.i(36898);
        if (this.extras == null) {
            this.extras = new Bundle();
        }

        Bundle bundle = this.extras;
        AppMethodBeat.o(36898);
        return bundle;
    }

    public Bitmap getFrameBitmap() {
        return this.frameBitmap;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getMode() {
        return this.mode;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Same as resetContext(false), so the current and previous frames are dropped too.
     */
    public void reset() {
        AppMethodBeat.i(36899);
        this.resetContext(false);
        AppMethodBeat.o(36899);
    }
}
