/*
 * Lists the visible root views of the process's windows, each with its layout params, by reading
 * hidden WindowManager fields through reflection. It reads the global window store from the system
 * window manager, then the parallel lists of roots and params, and pairs them by index. Any failed
 * field read yields null, and a null roots or params list gives an empty result.
 */
package com.networkbench.agent.impl.floatwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.util.AppContextProvider;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WindowRootFinder {

    private static final String WINDOW_MANAGER_FIELD = "mWindowManager";
    private static final String GLOBAL_FIELD = "mGlobal";
    private static final String ROOTS_FIELD = "mRoots";
    private static final String PARAMS_FIELD = "mParams";
    private static final String VIEW_FIELD = "mView";

    private WindowRootFinder() {
    }


    public static List<WindowInfo> findWindows() {
        AppMethodBeat.i(52751);
        List<WindowInfo> windows = new ArrayList<>();
        Object windowManager = AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        // On API 17 and later the store sits in mGlobal; before that it is read from
        // mWindowManager. If this read fails, global is null. The next reads then throw inside
        // getFieldValue and return null, so the method returns an empty list.
        Object global = android.os.Build.VERSION.SDK_INT >= 17 ? getFieldValue(GLOBAL_FIELD, windowManager) : getFieldValue(WINDOW_MANAGER_FIELD, windowManager);
        // Root views and their layout params are read from hidden fields via reflection
        Object roots = getFieldValue(ROOTS_FIELD, global);               // mRoots
        Object params = getFieldValue(PARAMS_FIELD, global);             // mParams
        if (roots == null || params == null) {
            AppMethodBeat.o(52751);
            return windows;
        }
        Object[] rootArray;
        WindowManager.LayoutParams[] paramArray;
        // From API 19 the roots and params are Lists; before that they are plain arrays. Either
        // way, index i in one matches index i in the other.
        if (Build.VERSION.SDK_INT >= 19) {
            rootArray = ((List<?>) roots).toArray();
            paramArray = ((List<WindowManager.LayoutParams>) params).toArray(new WindowManager.LayoutParams[0]);
        } else {
            rootArray = (Object[]) roots;
            paramArray = (WindowManager.LayoutParams[]) params;
        }
        for (int index = 0; index < rootArray.length; index++) {
            // Each root object holds its view in mView; a failed read gives null and the entry is
            // skipped.
            View currentRoot = (View) getFieldValue(VIEW_FIELD, rootArray[index]);
            if (currentRoot != null && currentRoot.getVisibility() == View.VISIBLE) {  // 可见窗体过滤
                windows.add(new WindowInfo(currentRoot, paramArray[index]));
            }
        }

        AppMethodBeat.o(52751);
        return windows;
    }


    private static Object getFieldValue(String fieldName, Object target) {
        AppMethodBeat.i(52752);
        try {
            // getDeclaredField searches only the target's own class, not its superclasses. Every
            // failure, including a null target, is caught, printed and turned into null.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target);
            AppMethodBeat.o(52752);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(52752);
            return null;
        }
    }

}
