// Stand-in for the Tingyun APM runtime's NBSActionInstrumentation: the click and key hooks the build
// plugin inserts around user actions. All are no-ops here.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
