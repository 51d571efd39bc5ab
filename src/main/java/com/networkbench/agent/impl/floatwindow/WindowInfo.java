package com.networkbench.agent.impl.floatwindow;

import android.view.View;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Takes an immutable snapshot of a root view, its on-screen position and its window layout params.
 * The position is read once in the constructor and never refreshed, so it reflects where the view
 * was when the snapshot was taken.
 */
public class WindowInfo {

    private final View view;
    private final int x;
    private final int y;
    private final WindowManager.LayoutParams params;

    public WindowInfo(View view, WindowManager.LayoutParams params) {
        AppMethodBeat.i(52791);
        this.view = view;
        int[] locations = new int[2];
        // Fills the array with the view's left and top in screen pixels, relative to the whole
        // display rather than its window.
        view.getLocationOnScreen(locations);
        this.x = locations[0];
        this.y = locations[1];

        this.params = params;
        AppMethodBeat.o(52791);
    }

    public View getView() {
        return view;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }
}
