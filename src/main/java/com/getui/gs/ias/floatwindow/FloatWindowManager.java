package com.getui.gs.ias.floatwindow;

/** The marking-mode float window: shown while marking, hidden when the app leaves. */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    private FloatCallback callback;
    private boolean shown;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(FloatCallback callback) {
        this.callback = callback;
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        if (shown && callback != null) {
            callback.onClose();
        }
        shown = false;
    }
}
