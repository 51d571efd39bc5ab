/*
 * Creates the five overlay views for one activity, all sharing one manager. Their list order is
 * the order in which FloatViewManager shows and hides them. Each constructor resets the shared
 * position, so the last one built sets its final start value.
 */
package com.networkbench.agent.impl.floatwindow;

import android.app.Activity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class FloatViewFactory {

    public static List<FloatView> createViews(Activity activity, FloatViewManager manager) {
        AppMethodBeat.i(52767);
        List<FloatView> views = new ArrayList<FloatView>();
        views.add(new FixedFloatView(activity, manager));
        views.add(new ToggleFloatView(activity, manager));
        views.add(new DetailFloatView(activity, manager));
        views.add(new RecordFloatView(activity, manager));
        views.add(new ExitFloatView(activity, manager));
        AppMethodBeat.o(52767);
        return views;
    }

}
