package com.cyrotec.tools.dex2oat;

import android.util.Log;

/**
 * 关闭 dex2oat: the main process loads a new plugin set without compiling its dex, while a child process
 * builds the compiled files (PluginManager.initPlugins). ART runs dex2oat from native code, so the switch
 * is kept per process here; a JVM compiles no dex at all.
 */
public class Dex2oat {
    private static volatile boolean closed = false;

    public static void close() {
        if (!closed) {
            closed = true;
            Log.i("Dex2oat", "dex2oat closed for this process");
        }
    }
}
