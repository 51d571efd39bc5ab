/*
 * Provides the main toggle button, which opens and closes the set of other buttons and drags them
 * with it. Every tap through refresh flips toggled, shows or hides the peers, and swaps the button
 * image. Dragging is allowed only while collapsed. The new coordinates go into the shared static
 * position, and the other views then re-read it.
 */
package com.networkbench.agent.impl.floatwindow;

import android.app.Activity;
import android.view.MotionEvent;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class ToggleFloatView extends FloatView {

    private static final float DEFAULT_SIZE2 = 66;

    public ToggleFloatView(Activity activity, FloatViewManager manager) {
        super(activity, manager);
        AppMethodBeat.i(52777);
        // Unlike the peers, this button stays visible on its first show.
        added = true;
        setOnTouchListener(new TouchListener(this));
        setOnClickListener(new ClickListener(this));
        imagePath = MonitorBase.getImageDir(activity) + File.separator + "window.png";
        defaultText = "功能";
        AppMethodBeat.o(52777);
    }

    @Override
    protected boolean isSkipped(FloatView view) {
        // Excludes this kind and FixedFloatView from bulk show, hide and move, so they keep their
        // own visibility and position.
        return view instanceof ToggleFloatView || view instanceof FixedFloatView;
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(52778);
        // The flip comes first, so toggled now holds the new state. Turning on shows the peers and
        // loads window_click.png; turning off hides them and loads window.png.
        toggle();
        if (toggled) {
            showOthers();
            imagePath = MonitorBase.getImageDir(activity) + File.separator + "window_click.png";
            loadImage();
        } else {
            hideOthers();
            imagePath = MonitorBase.getImageDir(activity) + File.separator + "window.png";
            loadImage();
        }
        AppMethodBeat.o(52778);
    }

    @Override
    public void onTouchMove(MotionEvent event, int rawX, int rawY) {
        AppMethodBeat.i(52779);
        // While expanded, drag events are ignored, which keeps the open peers in place.
        if (toggled) {
            AppMethodBeat.o(52779);
            return;
        }
        setPosition(rawX, rawY);
        windowHelper.updateView(button, layoutParams);
        // Writes the shared position before moveOthers, because each peer's updatePosition reads
        // these statics.
        posX = rawX;
        posY = rawY;
        moveOthers();
        AppMethodBeat.o(52779);
    }

    private void moveOthers() {
        AppMethodBeat.i(52780);
        for (FloatView view : manager.getViews()) {
            if (isSkipped(view)) {
                continue;
            }
            view.updatePosition();
        }
        AppMethodBeat.o(52780);
    }

    @Override
    public boolean isMovable() {
        return !toggled;
    }

    @Override
    protected float getDefaultSize() {
        return DEFAULT_SIZE2;
    }

}
