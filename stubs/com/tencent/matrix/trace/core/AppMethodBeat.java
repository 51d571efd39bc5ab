// Stand-in for Tencent Matrix's trace canary: the method enter/exit hooks that its bytecode pass inserts.
// Matrix's tracer is not served; nothing here records, so the hooks cost nothing.
package com.tencent.matrix.trace.core;

import android.app.Activity;

public class AppMethodBeat {

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }

    public static void at(Activity activity, boolean isFocus) {
    }
}
