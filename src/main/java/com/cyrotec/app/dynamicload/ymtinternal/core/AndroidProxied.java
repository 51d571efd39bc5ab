/*
 * Looks up Android's internal ActivityThread class and its current instance by reflection, and
 * holds the names of framework members used for that.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AndroidProxied {


    public static final String CURRENT_ACTIVITY_THREAD_NAME = "currentActivityThread";
    public static final String INSTRUMENTATION_FIELD_NAME = "mInstrumentation";
    public static final String EXEC_START_ACTIVITY_NAME = "execStartActivity";
    public static final String LOADED_APK_FIELD_NAME = "mLoadedApk";


    /**
     * 反射获取android.app.ActivityThread类，失败时返回null
     */
    public static Class getActivityThreadClass() {


        // Stays null if the class cannot be found; the exception is logged and printed, not
        // rethrown.
        Class activityThreadclass = null;
        try {
            activityThreadclass = Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        return activityThreadclass;

    }

    /**
     * 调用ActivityThread.currentActivityThread()获取当前实例
     */
    public static Object getCurrentActivityThread() {
        // Calls the static no-argument method currentActivityThread on whatever
        // getActivityThreadClass returned.
        return ReflectUtil.invokeStaticNoArgs(getActivityThreadClass(), CURRENT_ACTIVITY_THREAD_NAME);
    }


}
