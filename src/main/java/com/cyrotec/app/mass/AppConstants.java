/*
 * Works out once, on first use of the class, the absolute path of a private app directory for
 * dynamically loaded downloads.
 */
package com.cyrotec.app.mass;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

public class AppConstants {
    /**
     * 动态加载下载文件保存路径
     */
    public static final String dynamicLoadDir;
    public static final String codeString = "YOUR_APP_ID";

    static {
        AppMethodBeat.i(25347);
        // getDir creates the directory if it is absent; the application context must already be
        // available when this class first loads.
        dynamicLoadDir = BaseYMTApp.getContext()
                .getDir("fg_dynamicload", Context.MODE_PRIVATE).getAbsolutePath();
        AppMethodBeat.o(25347);
    }
}
