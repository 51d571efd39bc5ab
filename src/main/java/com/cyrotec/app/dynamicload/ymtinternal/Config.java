/*
 * Resolves private app directories for plugin dex files, native libraries and installs through
 * Context.getDir, which creates each directory when absent, and returns their absolute paths.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import android.content.Context;

public class Config {
    public static String dexDirName = "plugin_dex";
    public static String soDirName = "plugin_so";
    public static String installDirName = "plugin_install";

    public static String getSoPath(Context context) {
        return context.getDir(soDirName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getDexPath(Context context) {
        return context.getDir(dexDirName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getInstallPath(Context context) {
        return context.getDir(installDirName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static int defaultFlag = 49;
}
