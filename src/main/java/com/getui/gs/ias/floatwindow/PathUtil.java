package com.getui.gs.ias.floatwindow;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** A view's path from the root: class simple names with the index among siblings. */
public class PathUtil {
    public static String getPath(View view) {
        StringBuilder path = new StringBuilder();
        View v = view;
        while (v != null) {
            ViewParent parent = v.getParent();
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(v) : 0;
            path.insert(0, "/" + v.getClass().getSimpleName() + "[" + index + "]");
            v = parent instanceof View ? (View) parent : null;
        }
        return path.toString();
    }

    public static String getViewPath(View view) {
        return getPath(view);
    }
}
