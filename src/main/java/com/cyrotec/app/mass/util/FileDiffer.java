/*
 * Exposes native bsdiff and bspatch routines from the bsdiffjni library, which is loaded once when
 * the class initializes.
 */
package com.cyrotec.app.mass.util;

public class FileDiffer {
    static {
        System.loadLibrary("bsdiffjni");
    }

    public native static String bsdiff(String oldPath, String newPath, String diffPath);

    public native static String bspatch(String oldPath, String newPath, String patchPath) throws Exception;
}
