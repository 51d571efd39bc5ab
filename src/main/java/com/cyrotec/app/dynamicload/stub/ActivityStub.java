package com.cyrotec.app.dynamicload.stub;

import android.app.Activity;

/**
 * Host activities declared in the manifest that stand in for plugin activities (IntentResolver picks one by
 * launch mode and translucency). PluginInstrumentation.newActivity creates the plugin's own class in their
 * place, so these are never instantiated themselves.
 */
public final class ActivityStub {
    public static class Standard0 extends Activity { }

    public static final class Standard {
        public static class Translucent0 extends Activity { }
    }

    public static class SingleTop0 extends Activity { }
    public static class SingleTop1 extends Activity { }
    public static class SingleTop2 extends Activity { }
    public static class SingleTop3 extends Activity { }
    public static class SingleTop4 extends Activity { }

    public static class SingleTask0 extends Activity { }
    public static class SingleTask1 extends Activity { }
    public static class SingleTask2 extends Activity { }
    public static class SingleTask3 extends Activity { }
    public static class SingleTask4 extends Activity { }

    public static class SingleInstance0 extends Activity { }
    public static class SingleInstance1 extends Activity { }
    public static class SingleInstance2 extends Activity { }
    public static class SingleInstance3 extends Activity { }
    public static class SingleInstance4 extends Activity { }
}
