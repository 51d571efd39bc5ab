/*
 * Holds process-wide static settings, all set once in the static initializer: two empty
 * SparseArray task tables, enabled starting false, and three long defaults, one of which,
 * idleTimeout, LoopTask passes to CoreLogic.checkInterval on every run.
 */
package com.getui.gtc.core;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class CoreConfig {
    public static Context context;
    public static String packageName;
    public static SparseArray pendingTasks;
    public static SparseArray activeTasks;
    public static boolean enabled;
    public static long idleTimeout;
    public static long retryInterval;
    public static long maxAge;

    static {
        AppMethodBeat.i(46788);
        pendingTasks = new SparseArray<>();
        activeTasks = new SparseArray<>();
        enabled = false;
        // 360000 is six times retryInterval's 60000, and maxAge's 14400000 is forty times 360000.
        idleTimeout = 360000L;
        retryInterval = 60000L;
        maxAge = 14400000L;
        AppMethodBeat.o(46788);
    }
}
