/*
 * Finds a view by id under parent and returns it as the requested type, or null if it is absent or
 * the lookup throws.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ViewFinder {

    public static <T> T findView(View parent, int id,Class<T> view) {
        AppMethodBeat.i(36820);
        T t = null;
        try {
            // The cast is unchecked, so a wrong type fails at the caller's assignment, not inside
            // this catch.
            t = (T) parent.findViewById(id);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        AppMethodBeat.o(36820);
        return t;
    }
}
