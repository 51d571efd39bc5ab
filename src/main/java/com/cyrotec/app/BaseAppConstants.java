/*
 * Holds app-wide constants: a root directory under external storage, computed once when the class
 * loads, and three integer levels 0, 1 and 2.
 */
package com.cyrotec.app;

import android.os.Environment;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class BaseAppConstants {

	public static final String ROOT_DIR;

    public static final int LEVEL_ZERO = 0;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    static {
        AppMethodBeat.i(24284);
        ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "exampleapp" + File.separator;
        AppMethodBeat.o(24284);
    }
}
