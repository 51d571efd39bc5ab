/*
 * Redirects intents aimed at plugin activities to stub activities declared in the host, and undoes
 * that when the stub receives the intent. resolveIntent leaves intents for the host itself alone;
 * for a loaded plugin it first runs the plugin Application.onCreate once, then picks a stub,
 * stores the real component as an extra and points the intent at the stub. parseIntent reads that
 * extra back, restores the component and the plugin class loader, and otherwise falls back to
 * saved extras or to the host splash activity. The static savedExtras and lastComponent carry
 * state from resolveIntent to the following parseIntent, so the two are expected to run in that
 * order for one launch. Stub assignments are cached in memory and in SharedPreferences, keyed by
 * activity class name.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个类用来解析dynamic中从容器启动插件Activity的Intent，解析的本质是重定向
 *
 * Activity四种启动模式：standard，singleTop，singleTask，singleInstance
 */
public class IntentResolver {


    // 最近一次resolveIntent时保存的extras，parseIntent中恢复
    private static volatile Bundle savedExtras;

    // 最近一次resolveIntent的目标组件
    private static volatile ComponentName lastComponent;
    private static int standardLaunchCount = 0;
    private static int singleTopLaunchCount = 0;
    private static int singleTaskLaunchCount = 0;

    /**
     * In-memory copy of the class-name-to-stub entries written to SharedPreferences in
     * getStubActivityName; translucent and standard activities are never stored here.
     */
    private static Map<String, String> stubNameCache = new HashMap<String, String>();


    //将启动插件Activity的intent重定向到宿主中的Stub Activity
    public static Intent resolveIntent(Intent intent) {
        Log.e("permission", "resolveIntent");

        long start = System.currentTimeMillis();
        try {
            // Recorded before any branch, so it is null when the intent has no explicit component.
            lastComponent = intent.getComponent();
            ComponentName component = lastComponent;
            // Intents for the host, by the fixed package or the host context's package, are
            // returned untouched; only their extras are kept for parseIntent.
            if (component != null && ("com.cyrotec.app.mass".equals(component.getPackageName())
                    || PluginHolder.getInstance().context.getPackageName().equals(component.getPackageName()))) {// 打开宿主自己
                savedExtras = intent.getExtras();
                return intent;
            } else if (component != null) {
                // If no plugin is loaded for that package the intent is left as it is, and only
                // its extras are saved at the end.
                PluginPackage pp = PluginManager.getInstance().getPluginPackage(component.getPackageName());

                if (pp != null) {

                    try{
                        // Checked again under a lock on the package so concurrent launches call
                        // Application.onCreate once; the flag is only set when an Application
                        // exists, so a null one is tried again on the next launch.
                        if (!pp.isAppOnCreate()) { //支持多个Plugin的Application.onCreate()
                            synchronized (pp) {
                                if (!pp.isAppOnCreate()) {
                                    if (pp.getApplication() != null) {
                                        //执行插件Application.onCreate()
                                        PluginInstrumentation.getInstance().callApplicationOnCreate(pp.getApplication());
                                        pp.setAppOnCreate(true);
                                        //执行通知事件
                                        PluginManager.getInstance().getLogger().info("CommonPluginManager", "createPluginApplication end >>" + pp.getPackageName());
                                        PluginManager.getInstance().getEventListener().onAppOnCreate(pp.getPackageName());
                                    }
                                }
                            }

                        }

                    }catch (Throwable e){
                        // An onCreate failure is logged and swallowed so the activity launch still
                        // goes on.
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                    // 设置启动Activity的intent
                    ActivityInfo info = pp.getActivityInfo(component.getClassName());
                    if (info != null) {
                        // The stub becomes the target and the real component travels as an extra
                        // that parseIntent reads back; the plugin class loader lets plugin
                        // Parcelable types in the extras be unmarshalled.
                        String stubName = getStubActivityName(info);
                        intent.putExtra("com.cyrotec.app.ymtplugin", component);
                        intent.setClassName(PluginHolder.getInstance().context, stubName);
                        intent.setExtrasClassLoader(pp.getClassLoader());
                    } else {
                        if(!"com.cyrotec.app.mass".equals(component.getPackageName())
                                && !PluginHolder.getInstance().context.getPackageName().equals(component.getPackageName())
                                ){ //可能出现打开宿主自己的消息
                            PluginManager.getInstance().getLogger().error("resolveIntent not found package", component.getClassName() +"@" + component.getPackageName());
                        }
                        // Activity not found in the plugin: the class name is kept but resolved
                        // against the host context's package.
                        intent.setClassName(PluginHolder.getInstance().context, component.getClassName());
                    }
                }
            }
        } finally {
            // Runs in finally, so the timing is logged even when an exception propagates.
            PluginManager.getInstance().getLogger().verbose("resolveIntent use time",""+(System.currentTimeMillis()-start));
        }
        // Saved after the redirect extra was added, so parseIntent can put back the full extras.
        savedExtras = intent.getExtras();
        return intent;
    }

    public static void onActivityCreated(Activity activity) {

    }

    public static String getStubActivityName(ActivityInfo info) {

        // A theme is built from plugin resources with the activity's theme applied; index 0 of the
        // array is windowIsTranslucent, and a translucent activity always gets one shared stub
        // whatever its launch mode, with nothing cached.
        Resources.Theme theme = PluginHolder.getInstance().pluginResources.newTheme();
        theme.applyStyle(info.theme, true);
        if (theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowBackground}).getBoolean(0, false)) {
            return "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard$Translucent0";
        }
        //如果Activity还没有注册生成过Stub，那么尝试生成，保存classMap
        String className = info.name;
        // Lookup order is memory cache, then SharedPreferences, then a new assignment.
        String stubActivityName = stubNameCache.get(className);
        if (!android.text.TextUtils.isEmpty(stubActivityName)) {
            return stubActivityName;
        }

        SharedPreferences shared = PluginDataHelper.sharedPreferences;
        stubActivityName = shared.getString(className, null);

        if (!android.text.TextUtils.isEmpty(stubActivityName)) {
            return stubActivityName;
        }
        //if not found in cache, then assign and save it.
        int launchMode = info.launchMode;
        // The per-mode counter is stored under the launch mode as a string. Example: the first
        // singleTask activity (mode 2) reads 0 under key "2", gets SingleTask0 and the counter
        // becomes 1, so the next singleTask activity gets SingleTask1.
        int pendingLaunchCount = shared.getInt(launchMode + "", 0);//该启动模式已分配的Stub数量
        switch (launchMode) {
            case ActivityInfo.LAUNCH_MULTIPLE:// 标准模式
                // All standard activities share one stub; nothing is counted or stored for them.
                return "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard0";
            case ActivityInfo.LAUNCH_SINGLE_TOP:// 栈顶单例
                stubActivityName = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTop" + pendingLaunchCount;
                break;
            case ActivityInfo.LAUNCH_SINGLE_TASK:// 栈内单例
                stubActivityName = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTask" + pendingLaunchCount;
                break;
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:// 全局单例
                stubActivityName = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleInstance" + pendingLaunchCount;
                break;
            default:
                throw new RuntimeException("not case launchMode: " + launchMode);
        }

        stubNameCache.put(className, stubActivityName);
        // commit writes the mapping and the incremented counter synchronously, so assignments stay
        // the same across process restarts.
        shared.edit().putString(className, stubActivityName).putInt(launchMode + "", pendingLaunchCount + 1).commit();
        return stubActivityName;
    }


    /**
     * 解析Activity收到的intent，还原被重定向的插件组件与extras
     */
    public static Intent parseIntent(Intent intent) {
        Log.e("hotfix " + "parserIntent", "parserIntent");
        try {
            long start = System.currentTimeMillis();
            try {

                ComponentName component;
                try {
                    // Reading the extra unmarshals the extras, which can throw when a class in
                    // them is not visible to the current class loader.
                    component = (ComponentName) intent.getParcelableExtra("com.cyrotec.app.ymtplugin");
                } catch (Throwable e) {
                    LocalLog.log(e);
                    // 反序列化失败时使用上次启动插件的ClassLoader重新解析
                    if (lastComponent != null) {
                        PluginPackage pp = PluginManager.getInstance().getPluginPackage(lastComponent.getPackageName());
                        Bundle extras = intent.getExtras();
                        if (pp != null && (extras == null || extras.getClassLoader() != pp.getClassLoader())) {
                            intent.setExtrasClassLoader(pp.getClassLoader());
                            return parseIntent(intent);
                        }
                    }
                    component = null;
                }
                // If the plugin package is not loaded, the exception from getClassLoader is caught
                // at the bottom and the intent goes to the splash activity.
                if (component != null) {
                    Log.e("permission", "normal");
                    intent.setComponent(component);
                    intent.setExtrasClassLoader(PluginManager.getInstance().getPluginPackage(component.getPackageName()).getClassLoader());
                } else if (intent.getComponent().getClassName().startsWith("com.cyrotec.app.dynamicload.stub.") && savedExtras != null) {
                    Log.e("permission", "modified");
                    PluginManager.getInstance().getLogger().warn("intent extras be modified",intent.toString());
                    ReflectUtil.setFieldValue(intent, "mExtras", savedExtras);
                    savedExtras = null;
                    return parseIntent(intent);
                } else if (intent.getComponent().getClassName().startsWith("com.cyrotec.app.dynamicload.stub.")) {
                    Log.e("permission", "redirect_splash");
                    intent.setComponent(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity"));
                    intent.putExtra("redirect_splash", "");
                    return intent;
                }
                // For intents not aimed at a stub, saved extras are restored only when the
                // component equals the one resolveIntent last recorded.
                if (savedExtras != null&&lastComponent!=null&&lastComponent.equals(intent.getComponent())) {//intent包含mainAPP的activity
                    ReflectUtil.setFieldValue(intent, "mExtras", savedExtras);
                }
            } finally {

                // Cleared on every path so saved extras apply to one launch only.
                savedExtras = null;
                PluginManager.getInstance().getLogger().verbose("parserIntent use time",""+(System.currentTimeMillis()-start));

            }
            return intent;
        } catch (Exception e) {
            LocalLog.log(e);
            Log.e("permission", "redirect_splash exception");
            intent.setComponent(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity"));
            intent.putExtra("redirect_splash", "");
            return intent;
        }
    }


}
