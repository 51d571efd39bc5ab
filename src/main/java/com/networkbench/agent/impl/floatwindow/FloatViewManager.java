/*
 * Owns the current list of float views and ties them to an activity's lifecycle. attach builds a
 * fresh set and shows it, and detach removes it again. The activity is held only through a
 * WeakReference, and both showViews and hideViews dereference it.
 */
package com.networkbench.agent.impl.floatwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatViewManager implements ActivityLifecycleListener {

    /**
     * Replaced wholesale on every attach; the views read it back through getViews to find their
     * peers.
     */
    private List<FloatView> views;
    private final AgentLogger logger = LoggerFactory.getLogger();
    private WeakReference<Activity> activityRef;

    public FloatViewManager() {
        AppMethodBeat.i(52769);
        views = new ArrayList<FloatView>();
        AppMethodBeat.o(52769);
    }

    public List<FloatView> getViews() {
        return views;
    }

    @Override
    public void attach(WeakReference<Activity> activityRef) {
        AppMethodBeat.i(52770);
        if (views != null) {
            views = null;
        }
        views = FloatViewFactory.createViews(activityRef.get(), this);

        this.activityRef = activityRef;

        showViews();
        AppMethodBeat.o(52770);
    }

    @Override
    public void detach() {
        AppMethodBeat.i(52771);
        hideViews();
        AppMethodBeat.o(52771);
    }

    public void showViews() {
        AppMethodBeat.i(52772);

        // The decor view is looked up once per call; if it is a FrameLayout, each float view is
        // also attached to it as a full-size child.
        View decorView = activityRef.get().getWindow().getDecorView();

        for (FloatView view : views) {
            if (decorView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) decorView;
                frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Adds the button to the overlay window; this happens whether or not the decor view
            // accepted the FrameLayout.
            view.show();
        }
        AppMethodBeat.o(52772);
    }


    public void hideViews() {
        AppMethodBeat.i(52773);
        View decorView = activityRef.get().getWindow().getDecorView();
        for (FloatView view : views) {
            // The overlay button is removed first, then the FrameLayout is taken off the decor
            // view, reversing the order used in showViews.
            view.hide();
            if (decorView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) decorView;
                frameLayout.removeView(view);
            }
        }
        AppMethodBeat.o(52773);
    }
}
