// Stand-in for the Tingyun agent core's context holder: the application context that NBSAppAgent.start keeps.
package com.networkbench.agent.impl.util;

import android.content.Context;

public class AppContextProvider {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
