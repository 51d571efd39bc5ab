/*
 * Puts a delegating Instrumentation in place of the one held by the main ActivityThread, so that
 * activity starts and activity creation pass through plugin-aware code. hook reads the current
 * instance, keeps it in original, and writes this object back into the same field; most other
 * overrides simply forward to original. Each execStartActivity overload rewrites the intent with
 * IntentResolver.resolveIntent and then invokes the framework method on original by reflection.
 * When the start fails with ActivityNotFoundException, a listener may supply one replacement
 * intent. The newActivity overloads unwrap plugin intents, load the class from the plugin's class
 * loader and swap in plugin resources, while lifecycle callbacks pass failures to the crash
 * handler or rethrow them.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.AndroidProxied;
import com.cyrotec.app.dynamicload.ymtinternal.core.IntentResolver;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 拦截startActivity插件化资源获取问题
 *
 */
@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
public class PluginInstrumentation extends Instrumentation {
    /**
     * Name of the framework method looked up by reflection in the six-argument Activity overload;
     * the other overloads write the same name as a literal.
     */
    private static final String execStartActivityName = "execStartActivity";
    /**
     * Instrumentation that was installed before this one, or the one it wrapped after
     * unwrapOriginal. Every forwarded call goes here, so hook sets it before this object becomes
     * visible to the ActivityThread.
     */
    private Instrumentation original;
    /**
     * Limits redirects after ActivityNotFoundException to one retry. The catch block sets it to 1
     * before re-entering execStartActivity, and each call's finally block resets it to 0. A second
     * failure inside the retry therefore sees 1 and takes the ordinary error path.
     */
    private int redirectDepth = 0;

    /**
     * Single installed instance. It stays null until hook runs, and volatile makes the assignment
     * visible to other threads.
     */
    private static volatile PluginInstrumentation instance;

    /**
     * Returns null if hook has not been called yet.
     */
    public static PluginInstrumentation getInstance() {
        return instance;
    }


    /**
     * 注入Instrumentation
     *
     */
    public static void hook(Context base) {
        // Start time, used only for the install-duration log at the end.
        long start = System.currentTimeMillis();
        // 取得主线程对象
        Object activityThread = AndroidProxied.getCurrentActivityThread();
        // Reads the private mInstrumentation field of the ActivityThread object by reflection;
        // this is the instance the framework calls for every activity start and lifecycle step.
        Instrumentation instrumentation = (Instrumentation) ReflectUtil
                .getFieldValue(activityThread, "mInstrumentation");

        // Makes hook idempotent. Wrapping an existing PluginInstrumentation would make original
        // point at an object of this class, and its forwarding calls would run through the plugin
        // logic twice.
        if (instrumentation instanceof PluginInstrumentation) {
            return;
        }

        // The instance and its original must both be set before unwrapOriginal, which reads
        // instance.original.
        instance = new PluginInstrumentation();
        instance.original = instrumentation;

        // Stores the base context. newActivity later passes it to the framework in place of the
        // context it receives, and replaceActivityResources takes the host package name from it.
        PluginHolder.getInstance().context = base;

        // If unwrapping fails, the error is only logged and installation continues with original
        // as read from the field.
        try {
            unwrapOriginal();
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            throwable.printStackTrace();
        }
        // The field is swapped last, so the framework never sees an instance whose original is
        // still unset.
        ReflectUtil.setFieldValue(activityThread, "mInstrumentation", instance);
        PluginManager.getInstance()
                .getLogger()
                .verbose("Instrumentation install use time", "" + (System.currentTimeMillis() - start));
    }

    /**
     * Handles the case where the current instrumentation is some other subclass that holds an
     * earlier PluginInstrumentation in one of its own fields. Example: with ActivityThread → W →
     * P1 → I, where W's field holds P1 and P1.original is I, the new instance ends up with
     * original = I. W and P1 are both skipped, so calls are not routed through two plugin layers.
     */
    private static void unwrapOriginal() {
        Instrumentation base = instance.original;
        // A plain framework Instrumentation holds no wrapper fields, so there is nothing to
        // search.
        if (base.getClass() == Instrumentation.class) {
            return;
        }
        // getDeclaredFields returns only the fields of the concrete class, not inherited ones, so
        // a wrapper stored in a superclass field is not found.
        Field[] fields = base.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                // An exception on one field is logged and the loop moves on to the next field.
                field.setAccessible(true);
                Object obj = field.get(base);
                if (obj instanceof PluginInstrumentation) {
                    PluginInstrumentation t = (PluginInstrumentation) obj;
                    // The first matching field wins, and the loop stops there.
                    instance.original = t.original;
                    break;
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Crash-handling entry used throughout this class; it is a one-argument overload, separate
     * from the framework's onException(Object, Throwable) further down. It returns the handler's
     * verdict. False means not handled, and most callers then log the error or rethrow it wrapped
     * in a RuntimeException.
     */
    public boolean onException(Throwable e) {
        e.printStackTrace();
        if (PluginHolder.getInstance().getCrashHandler() != null) {
            return PluginHolder.getInstance().getCrashHandler()
                    .handleCrash(e);
        }
        return false;
    }


    /**
     * 重定向intent
     *
     * @param who            Context
     * @param contextThread  IBinder
     * @param token          IBinder
     * @param target         Activity
     * @param intent         Intent
     * @param requestCode    int
     * @return ActivityResult
     */
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode) {
        // Runs when the framework dispatches its hidden six-argument start method. It has no
        // @Override because that signature is not in the public SDK. Flow: a null intent returns
        // null, the intent is resolved, and original's method is invoked by reflection. A failure
        // may be redirected once; otherwise the method ends by returning null with no
        // ActivityResult.
        ActivityResult result;
        Intent resolvedIntent = intent;
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long start = System.currentTimeMillis();
        // With a null intent, nothing is started and the caller receives null.
        if (handleNullIntent(who, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity start", "" + System.currentTimeMillis());
        ComponentName componentName = intent.getComponent();
        try {
            // Logging runs in its own try, so a failure while formatting the message cannot stop
            // the start.
            try {
                PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:"
                        + (intent.getComponent() == null ? "" : intent.getComponent()) + "action"
                        + (intent.getAction() == null ? "" : intent.getAction()));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            // IntentResolver may replace the caller's intent; from here on the resolved intent is
            // what original receives and what the error logs report.
            resolvedIntent = IntentResolver.resolveIntent(intent);
            // The declared method is looked up on Instrumentation.class and invoked on original,
            // so virtual dispatch reaches any override that original itself defines.
            Method getMethod = Instrumentation.class.getDeclaredMethod(
                    execStartActivityName, Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, int.class);
            // Exceptions thrown inside the invoked method arrive wrapped in
            // InvocationTargetException, which is why the redirect check below tests e.getCause()
            // and not e itself.
            result = (ActivityResult) getMethod.invoke(original, who,
                    contextThread, token, target, resolvedIntent,
                    requestCode);
            return result;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            logStartError(who, resolvedIntent, componentName, e);
            // A redirect needs all four conditions: no redirect already in progress, an
            // ActivityNotFoundException as the cause, a registered listener, and an explicit
            // component on the resolved intent. If resolveIntent itself threw, resolvedIntent is
            // still the caller's intent.
            if (redirectDepth == 0 && e.getCause() instanceof android.content.ActivityNotFoundException
                    && PluginHolder.getInstance().getActivityNotFoundListener() != null
                    && resolvedIntent.getComponent() != null) {
                redirectDepth = 1;
                Intent redirectIntent = PluginHolder.getInstance().getActivityNotFoundListener().onActivityNotFound(resolvedIntent);
                // Re-enters this same overload, so the replacement intent is checked for null and
                // resolved again. A null replacement is logged by handleNullIntent and yields
                // null.
                return execStartActivity(who, contextThread, token, target, redirectIntent, requestCode);
            } else {
                if (!onException(e)) {
                    PluginManager.getInstance()
                            .getLogger().error("execStartActivity onException", "msg" + e.getMessage());
                }
            }
        } finally {
            // Runs on success, on redirect and on failure alike, so every top-level call starts
            // with the guard at 0.
            redirectDepth = 0;
            PluginManager.getInstance()
                    .getLogger()
                    .verbose("execStartActivity use time: ", "" + (System.currentTimeMillis() - start));
        }
        // Reached only when the exception was neither redirected nor returned from; the caller
        // gets no ActivityResult.
        PluginManager.getInstance().getLogger().verbose("execStartActivity end", "" + System.currentTimeMillis());
        return null;
    }

    /**
     * Same flow as the six-argument Activity overload, with options passed to original unchanged.
     * The listener is read here through the field, not through getActivityNotFoundListener.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {

        Intent resolvedIntent = intent;
        ActivityResult result;
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long start = System.currentTimeMillis();
        if (handleNullIntent(who, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity start", "" + System.currentTimeMillis());
        // Component before resolution, kept so logStartError can report both the requested and the
        // resolved target.
        ComponentName componentName = intent.getComponent();
        try {
            try {
                PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:"
                        + (intent.getComponent() == null ? "" : intent.getComponent()) + "action"
                        + (intent.getAction() == null ? "" : intent.getAction()));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            resolvedIntent = IntentResolver.resolveIntent(intent);
            Method getMethod = Instrumentation.class.getDeclaredMethod(
                    "execStartActivity", Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            result = (ActivityResult) getMethod.invoke(original, who,
                    contextThread, token, target, resolvedIntent,
                    requestCode, options);
            return result;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            // Logged before the redirect decision, so a redirected start still leaves a warning.
            logStartError(who, resolvedIntent, componentName, e);
            if (redirectDepth == 0 && e.getCause() instanceof android.content.ActivityNotFoundException
                    && PluginHolder.getInstance().activityNotFoundListener != null
                    && resolvedIntent.getComponent() != null) {
                redirectDepth = 1;
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(resolvedIntent);
                // Retries through this seven-argument overload, keeping the same options bundle.
                return execStartActivity(who, contextThread, token, target, redirectIntent, requestCode, options);
            } else {
                if (!onException(e)) {
                    PluginManager.getInstance()
                            .getLogger().error("execStartActivity onException", "msg" + e.getMessage());
                }
            }
        } finally {
            redirectDepth = 0;
            PluginManager.getInstance()
                    .getLogger()
                    .verbose("execStartActivity use time: ", "" + (System.currentTimeMillis() - start));
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity end", "" + System.currentTimeMillis());
        return null;
    }

    /**
     * Variant whose target is identified by a String, not an Activity. Here the start log is
     * written before the null-intent check, so a null intent still logs a start entry.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options) {

        Intent resolvedIntent = intent;
        ActivityResult result;
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long start = System.currentTimeMillis();
        PluginManager.getInstance().getLogger().verbose("execStartActivity start", "" + System.currentTimeMillis());
        if (handleNullIntent(who, intent)) {
            return null;
        }
        ComponentName componentName = intent.getComponent();
        try {
            try {
                PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:"
                        + (intent.getComponent() == null ? "" : intent.getComponent()) + "action"
                        + (intent.getAction() == null ? "" : intent.getAction()));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            resolvedIntent = IntentResolver.resolveIntent(intent);
            // The reflective lookup must list String.class in this position to match the framework
            // signature; with Activity.class it would match a different overload.
            Method getMethod = Instrumentation.class.getDeclaredMethod(
                    "execStartActivity", Context.class, IBinder.class,
                    IBinder.class, String.class, Intent.class, int.class, Bundle.class);
            result = (ActivityResult) getMethod.invoke(original, who,
                    contextThread, token, target, resolvedIntent,
                    requestCode, options);
            return result;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            logStartError(who, resolvedIntent, componentName, e);
            if (redirectDepth == 0 && e.getCause() instanceof android.content.ActivityNotFoundException
                    && PluginHolder.getInstance().activityNotFoundListener != null
                    && resolvedIntent.getComponent() != null) {
                redirectDepth = 1;
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(resolvedIntent);
                return execStartActivity(who, contextThread, token, target, redirectIntent, requestCode, options);
            } else {
                if (!onException(e)) {
                    PluginManager.getInstance()
                            .getLogger().error("execStartActivity onException", "msg" + e.getMessage());
                }
            }
        } finally {
            redirectDepth = 0;
            PluginManager.getInstance()
                    .getLogger()
                    .verbose("execStartActivity use time: ", "" + (System.currentTimeMillis() - start));
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity end", "" + System.currentTimeMillis());
        return null;
    }

    /**
     * Same flow for starts made from a framework Fragment, without an options bundle.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode) {
        ActivityResult result;
        Intent resolvedIntent = intent;
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long start = System.currentTimeMillis();
        PluginManager.getInstance().getLogger().verbose("execStartActivity start", "" + System.currentTimeMillis());
        if (handleNullIntent(who, intent)) {
            return null;
        }
        ComponentName componentName = intent.getComponent();
        try {
            try {
                PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:"
                        + (intent.getComponent() == null ? "" : intent.getComponent()) + "action"
                        + (intent.getAction() == null ? "" : intent.getAction()));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            // The resolved intent, not the caller's, is what original receives.
            resolvedIntent = IntentResolver.resolveIntent(intent);
            Method getMethod = Instrumentation.class.getDeclaredMethod(
                    "execStartActivity", Context.class, IBinder.class,
                    IBinder.class, Fragment.class, Intent.class, int.class);
            result = (ActivityResult) getMethod.invoke(original, who,
                    contextThread, token, target, resolvedIntent,
                    requestCode);
            return result;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            logStartError(who, resolvedIntent, componentName, e);
            if (redirectDepth == 0 && e.getCause() instanceof android.content.ActivityNotFoundException
                    && PluginHolder.getInstance().activityNotFoundListener != null
                    && resolvedIntent.getComponent() != null) {
                redirectDepth = 1;
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(resolvedIntent);
                return execStartActivity(who, contextThread, token, target, redirectIntent, requestCode);
            } else {
                if (!onException(e)) {
                    PluginManager.getInstance()
                            .getLogger().error("execStartActivity onException", "msg" + e.getMessage());
                }
            }
        } finally {
            redirectDepth = 0;
            PluginManager.getInstance()
                    .getLogger()
                    .verbose("execStartActivity use time: ", "" + (System.currentTimeMillis() - start));
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity end", "" + System.currentTimeMillis());
        return null;
    }

    /**
     * Fragment variant with options. Unlike the other overloads, it writes the start-error warning
     * only on the non-redirect path, and only when onException returns false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        ActivityResult result;
        Intent resolvedIntent = intent;
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long start = System.currentTimeMillis();
        if (handleNullIntent(who, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity start", "" + System.currentTimeMillis());
        // The pre-resolution component is captured before the try block so the error log further
        // down can still report it.
        ComponentName componentName = intent.getComponent();
        try {
            try {
                PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:"
                        + (intent.getComponent() == null ? "" : intent.getComponent()) + "action"
                        + (intent.getAction() == null ? "" : intent.getAction()));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            resolvedIntent = IntentResolver.resolveIntent(intent);
            Method getMethod = Instrumentation.class.getDeclaredMethod(
                    "execStartActivity", Context.class, IBinder.class,
                    IBinder.class, Fragment.class, Intent.class, int.class, Bundle.class);
            result = (ActivityResult) getMethod.invoke(original, who,
                    contextThread, token, target, resolvedIntent,
                    requestCode, options);
            return result;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            // No warning is logged before this check, so a redirected start in this overload
            // leaves only the LocalLog entry.
            if (redirectDepth == 0 && e.getCause() instanceof android.content.ActivityNotFoundException
                    && PluginHolder.getInstance().activityNotFoundListener != null
                    && resolvedIntent.getComponent() != null) {
                redirectDepth = 1;
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(resolvedIntent);
                return execStartActivity(who, contextThread, token, target, redirectIntent, requestCode, options);
            } else {
                if (!onException(e)) {
                    // Logged only when the crash handler did not consume the exception, instead of
                    // the error line the other overloads write.
                    logStartError(who, resolvedIntent, componentName, e);
                }
            }
        } finally {
            redirectDepth = 0;
            PluginManager.getInstance()
                    .getLogger()
                    .verbose("execStartActivity use time: ", "" + (System.currentTimeMillis() - start));
        }
        PluginManager.getInstance().getLogger().verbose("execStartActivity end", "" + System.currentTimeMillis());
        return null;
    }

    /**
     * An intent carrying the `com.cyrotec.app.ymtplugin` extra is a wrapped plugin launch. It is
     * unwrapped, and the real activity class is loaded from that plugin's class loader. Any other
     * intent uses the class the framework passed in.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token,
                                Application application, Intent intent, ActivityInfo info,
                                CharSequence title, Activity parent, String id,
                                Object lastNonConfigurationInstance) throws InstantiationException,
            IllegalAccessException {
        // Collects component and extras text, used only if loading the plugin class fails.
        StringBuilder stateInfo = new StringBuilder("");
        try {
            if (intent.getComponent() != null) {
                stateInfo.append(" component:");
                stateInfo.append(intent.getComponent().toString());
            }
            if (intent.getExtras() != null) {
                stateInfo.append(" extras:");
                stateInfo.append(intent.getExtras().toString());
            }
            // Logs the class the framework requested, which for a wrapped launch may differ from
            // the class actually instantiated.
            PluginManager.getInstance().getLogger().info("newActivity", clazz.getName());
            Intent intentForPlugin = intent;
            ClassLoader classLoader = null;
            Class switchClazz = clazz;
            // Only an intent carrying the plugin extra is unwrapped; any other intent keeps the
            // framework's class and intent unchanged.
            if (intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                // parseIntent yields the intent as the plugin sees it; its component names the
                // plugin package and the real activity class.
                intentForPlugin = IntentResolver.parseIntent(intent);
                ComponentName componentName = intentForPlugin.getComponent();
                if (componentName != null) {
                    try {
                        // The plugin is looked up by the package name of the unwrapped component,
                        // and its own class loader loads the class.
                        classLoader = PluginManager.getInstance()
                                .getPluginPackage(componentName.getPackageName()).getClassLoader();
                        switchClazz = classLoader.loadClass(componentName.getClassName());
                    } catch (ClassNotFoundException e) {
                        LocalLog.log(e);
                        stateInfo
                                .append(" classLoader:")
                                .append(classLoader == null ? "" : classLoader.toString())
                                .append(" component:").append(componentName.toString())
                                .append(" loadedPlugin:").append(PluginHolder.getInstance().pluginPackages.toString());
                        PluginManager.getInstance()
                                .getLogger().error("load plugin activity class error",
                                stateInfo + ">>msg:" + e.getMessage() + " stackTrace:"
                                        + e.getStackTrace());
                        e.printStackTrace();
                    }
                }
            }
            // Passes the stored base context in place of the context argument, with the unwrapped
            // intent.
            Activity activity = original.newActivity(switchClazz, PluginHolder.getInstance().context, token,
                    application, intentForPlugin, info, title, parent, id,
                    lastNonConfigurationInstance);
            // Done right after construction, so the swapped Resources are in place before any
            // lifecycle callback runs.
            replaceActivityResources(activity);
            return activity;
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            throwable.printStackTrace();
            PluginManager.getInstance()
                    .getLogger().error("newActivity error",
                    throwable.getMessage() + " stackTrace:" + throwable.getStackTrace());
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
        return null;
    }

    /**
     * 替换 resources
     * @param activity activity
     */
    private void replaceActivityResources(Activity activity) {
        // Only activities whose class name starts with the host package name get the plugin
        // Resources written into their mResources field; all other activities keep the Resources
        // the framework gave them.
        String activityClass = activity.getClass().getName();
        if (activityClass.startsWith(PluginHolder.getInstance().context.getPackageName())) {
            ReflectUtil.setFieldValue(activity, "mResources", PluginHolder.getInstance().pluginResources);
        }
    }

    /**
     * Class-loader variant of activity creation: the intent is always parsed, and for stub class
     * names or wrapped plugin intents the class name and loader are switched to the plugin's.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        // Collects diagnostics; written to the error log only in the catch block below.
        StringBuilder stateInfo = new StringBuilder("");
        Intent resolvedIntent = intent;
        try {
            PluginManager.getInstance().getLogger().info("newActivity 2 ", className);
            if (intent.getComponent() != null) {
                stateInfo.append(" component:");
                stateInfo.append(intent.getComponent().toString());
            }
            if (intent.getExtras() != null) {
                stateInfo.append(" extras:");
                stateInfo.append(intent.getExtras().toString());
            }
            // Every intent is passed through parseIntent here, not only wrapped ones, and the
            // parsed result is what original receives.
            resolvedIntent = IntentResolver.parseIntent(intent);
            // For an intent marked redirect_splash, the plugin extra is removed and the class to
            // create is taken from the parsed component.
            if (resolvedIntent.hasExtra("redirect_splash")) {
                if (resolvedIntent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                    // With the extra removed, the check below matches a redirect_splash intent
                    // only by a stub-package class name.
                    resolvedIntent.removeExtra("com.cyrotec.app.ymtplugin");
                }
                if (resolvedIntent != null && resolvedIntent.getComponent() != null) {
                    className = resolvedIntent.getComponent().getClassName();
                }
            }
            ComponentName componentName = null;
            // Triggers when the requested class is a stub, or when the intent is still a wrapped
            // plugin launch. Example: a stub class name whose parsed component is pkg/RealActivity
            // becomes className RealActivity, loaded through pkg's class loader.
            if ((className.startsWith("com.cyrotec.app.dynamicload.stub.")
                    || resolvedIntent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null)
                    && resolvedIntent != null) {
                componentName = resolvedIntent.getComponent();

                if (componentName != null) {
                    className = componentName.getClassName();
                    // Replaces the framework-supplied class loader with the plugin package's
                    // loader for the component's package.
                    cl = PluginManager.getInstance()
                            .getPluginPackage(componentName.getPackageName()).getClassLoader();
                }
            }

            // original receives the possibly switched loader and class name, and the parsed
            // intent.
            Activity activity = original.newActivity(cl, className, resolvedIntent);
            replaceActivityResources(activity);
            return activity;
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            throwable.printStackTrace();

            // Rewraps ClassNotFoundException so its message adds the parsed intent's component,
            // with the first exception kept as the cause.
            if (throwable instanceof ClassNotFoundException) {
                throwable = new ClassNotFoundException(throwable.getMessage() + " on package: " + resolvedIntent.getComponent(), throwable);
            }

            // Building the diagnostic message runs in its own try, so a failure here cannot hide
            // the real error passed to onException.
            try {
                stateInfo.append(" classname:");
                stateInfo.append(className);
                if (resolvedIntent != null) {
                    if (resolvedIntent.getComponent() != null) {
                        stateInfo.append(" parse component:");
                        stateInfo.append(resolvedIntent.getComponent().toString());
                    }
                    if (resolvedIntent.getExtras() != null) {
                        stateInfo.append(" parse extras:");
                        stateInfo.append(resolvedIntent.getExtras().toString());
                    }
                }
                if (cl != null) {
                    stateInfo.append(" classLoader:");
                    stateInfo.append(cl.toString());
                }
                stateInfo.append(" loadedPlugin:").append(PluginHolder.getInstance().pluginPackages.toString());
                PluginManager.getInstance()
                        .getLogger().error("newActivity error",
                        stateInfo + ">>msg:" + throwable.getMessage() + " stackTrace:" + throwable.getStackTrace());
            } catch (Throwable log) {
                LocalLog.log(log);
            }
            // If the crash handler accepts the error, null is returned; otherwise it is rethrown
            // wrapped.
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
        return null;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        try {
            // For a redirect_splash launch, saved state is dropped so the activity is created
            // fresh and not restored.
            if (activity.getIntent().hasExtra("redirect_splash")) {
                icicle = null;
            }
            // Plugin preparation must run before original's onCreate, so the activity is ready
            // when its own onCreate code runs.
            initPluginForActivity(activity);
            original.callActivityOnCreate(activity, icicle);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    /**
     * Thin wrapper that passes the activity to PluginLoader.prepareActivity.
     */
    private void initPluginForActivity(Activity activity) {
        PluginLoader.prepareActivity(activity);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnCreate(Activity activity, Bundle icicle,
                                     PersistableBundle persistentState) {
        try {
            // Same rule as the two-argument version: a redirect_splash launch gets no restored
            // Bundle, though persistentState is still passed through.
            if (activity.getIntent().hasExtra("redirect_splash")) {
                icicle = null;
            }
            initPluginForActivity(activity);
            original.callActivityOnCreate(activity, icicle, persistentState);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        try {
            // Passes the activity to IntentResolver.onActivityCreated before forwarding the
            // destroy call to original.
            IntentResolver.onActivityCreated(activity);
            original.callActivityOnDestroy(activity);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity,
                                                   Bundle savedInstanceState) {
        try {
            // Forwards unchanged; the surrounding try applies the class's rule that lifecycle
            // errors go to the crash handler and are rethrown only if not handled.
            original.callActivityOnRestoreInstanceState(activity,
                    savedInstanceState);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnRestoreInstanceState(Activity activity,
                                                   Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            original.callActivityOnRestoreInstanceState(activity,
                    savedInstanceState, persistentState);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        try {
            // Post-create forwarding, with the same crash-handler wrapping.
            original.callActivityOnPostCreate(activity, icicle);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnPostCreate(Activity activity, Bundle icicle,
                                         PersistableBundle persistentState) {
        try {
            original.callActivityOnPostCreate(activity, icicle, persistentState);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        try {
            // When the current activity was launched as a redirect_splash, the new intent is not
            // delivered. Instead, a fixed main activity from a fixed plugin package is started in
            // a new task.
            if (activity.getIntent().hasExtra("redirect_splash")) {
                Intent toMain = PluginManager.getInstance().createComponentIntent("com.cyrotec.app.mass.ymt_main",
                        "com.cyrotec.app.mass.ymt_main.activity.MainActivity");
                toMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(toMain);

            } else {
                // Every other activity receives the new intent through original as usual.
                original.callActivityOnNewIntent(activity, intent);
            }
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        try {
            // Start, restart, resume, stop and pause each forward to original inside the same
            // catch-and-handle pattern.
            original.callActivityOnStart(activity);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        try {
            original.callActivityOnRestart(activity);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        try {
            original.callActivityOnResume(activity);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        try {
            original.callActivityOnStop(activity);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity,
                                                Bundle outState) {
        // Not wrapped in a try, so an exception while saving state reaches the framework directly
        // without passing through onException.
        original.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnSaveInstanceState(Activity activity,
                                                Bundle outState, PersistableBundle outPersistentState) {
        // The persistable variant is also forwarded without the crash-handler wrapping.
        original.callActivityOnSaveInstanceState(activity, outState,
                outPersistentState);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        try {
            original.callActivityOnPause(activity);
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
            if (!onException(throwable)) {
                throw new RuntimeException(throwable);
            }
        }
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        // Forwarded without any try block, so exceptions propagate directly.
        original.callActivityOnUserLeaving(activity);
    }

    @Override
    public void onCreate(Bundle arguments) {
        // From here on, the instrumentation, test and profiling overrides forward to original with
        // no plugin logic.
        original.onCreate(arguments);
    }

    @Override
    public void start() {
        original.start();
    }

    @Override
    public void onStart() {
        original.onStart();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        // The framework's two-argument onException is forwarded to original; it does not consult
        // the plugin crash handler used by the one-argument overload.
        return original.onException(obj, e);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        original.sendStatus(resultCode, results);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        original.finish(resultCode, results);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        original.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void startPerformanceSnapshot() {
        original.startPerformanceSnapshot();
    }

    @Override
    public void endPerformanceSnapshot() {
        original.endPerformanceSnapshot();
    }

    @Override
    public void onDestroy() {
        original.onDestroy();
    }

    @Override
    public Context getContext() {
        return original.getContext();
    }

    @Override
    public ComponentName getComponentName() {
        return original.getComponentName();
    }

    @Override
    public Context getTargetContext() {
        return original.getTargetContext();
    }

    @Override
    public boolean isProfiling() {
        return original.isProfiling();
    }

    @Override
    public void startProfiling() {
        original.startProfiling();
    }

    @Override
    public void stopProfiling() {
        original.stopProfiling();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        original.setInTouchMode(inTouch);
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        original.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        original.waitForIdleSync();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        original.runOnMainSync(runner);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        // Forwarded directly, so this method itself applies no intent resolution before calling
        // original.
        return original.startActivitySync(intent);
    }

    @Override
    public void addMonitor(Instrumentation.ActivityMonitor monitor) {
        original.addMonitor(monitor);
    }

    @Override
    public Instrumentation.ActivityMonitor addMonitor(IntentFilter filter,
                                                      Instrumentation.ActivityResult result, boolean block) {
        // Monitors are registered on original, so monitor state lives in that object.
        return original.addMonitor(filter, result, block);
    }

    @Override
    public Instrumentation.ActivityMonitor addMonitor(String cls,
                                                      Instrumentation.ActivityResult result, boolean block) {
        return original.addMonitor(cls, result, block);
    }

    @Override
    public boolean checkMonitorHit(Instrumentation.ActivityMonitor monitor, int minHits) {
        return original.checkMonitorHit(monitor, minHits);
    }

    @Override
    public Activity waitForMonitor(Instrumentation.ActivityMonitor monitor) {
        return original.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(Instrumentation.ActivityMonitor monitor,
                                              long timeOut) {
        return original.waitForMonitorWithTimeout(monitor, timeOut);
    }

    @Override
    public void removeMonitor(Instrumentation.ActivityMonitor monitor) {
        original.removeMonitor(monitor);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return original.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return original.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public void sendStringSync(String text) {
        original.sendStringSync(text);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        original.sendKeySync(event);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        original.sendKeyDownUpSync(key);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        original.sendCharacterSync(keyCode);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        original.sendPointerSync(event);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        original.sendTrackballEventSync(event);
    }

    @Override
    public  Application newApplication(ClassLoader cl, String className, Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Class<?> clazz = Class.forName(className, true, cl);
        // original is not consulted here. The class is loaded and initialized through the given
        // loader, then built by the framework's static newApplication(Class, Context) helper.
        return newApplication(clazz, context);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        // Application onCreate is forwarded unchanged.
        original.callApplicationOnCreate(app);
    }

    @Override
    public void startAllocCounting() {
        original.startAllocCounting();
    }

    @Override
    public void stopAllocCounting() {
        original.stopAllocCounting();
    }

    @Override
    public Bundle getAllocCounts() {
        return original.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return original.getBinderCounts();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public UiAutomation getUiAutomation() {
        // UiAutomation is obtained from original.
        return original.getUiAutomation();
    }

    /**
     * 处理启动Activity null intent场景
     * @param who Context
     * @param intent Intent
     * @return boolean
     */
    private boolean handleNullIntent(Context who, Intent intent) {
        // Returns true only for a null intent, and callers then return null without starting
        // anything. Any non-null intent returns false and logs nothing.
        if (intent == null) {
            // Building the diagnostic runs in its own try, so a logging failure still lets the
            // method return true.
            try {
                StringBuilder stateInfo = new StringBuilder("");
                // Records the caller's class loader and class name, which help show whether the
                // start came from host or plugin code.
                if (who != null) {
                    if (who.getClassLoader() != null) {
                        stateInfo.append(" whoClassLoader:").append(who.getClassLoader().toString());
                    }
                    if (who.getClass() != null) {
                        stateInfo.append(" whoClassName:").append(who.getClass().getName());
                    }
                }
                PluginManager.getInstance().getLogger().error("execStartActivity null intent", stateInfo.toString());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 记录启动Activity异常信息
     * @param who Context
     * @param intent Intent
     * @param componentName componentName
     * @param e Exception
     */
    private void logStartError(Context who, Intent intent, ComponentName componentName, Exception e) {
        // The whole body is wrapped so that no error while building the message can escape into
        // the caller's catch block; such an error, including a null intent, is only logged
        // locally.
        try {
            StringBuilder stateInfo = new StringBuilder("");
            if (who != null) {
                if (who.getClassLoader() != null) {
                    stateInfo.append(" whoClassLoader:").append(who.getClassLoader().toString());
                }
                if (who.getClass() != null) {
                    stateInfo.append(" whoClassName:").append(who.getClass().getName());
                }
            }
            // componentName is the target before resolution; the resolved intent's component is
            // added next. A stub-versus-real mismatch thus shows both names in one line.
            if (componentName != null) {
                stateInfo.append(" component name:").append(componentName.getClassName()).append(" component package:").append(componentName.getPackageName());
            }

            ComponentName resolveComponentName = intent.getComponent();
            if (resolveComponentName != null) {
                stateInfo.append(" resolve name:").append(resolveComponentName.getClassName()).append(" resolve package:").append(resolveComponentName.getPackageName());
            }
            stateInfo.append(" action").append((intent.getAction() == null ? "" : intent.getAction()));
            // Logged at warn level; whether the failure counts as fatal is decided afterwards by
            // the caller through onException.
            PluginManager.getInstance().getLogger().warn("execStartActivity error", stateInfo + ">>msg:" + e.getMessage() + " stackTrace:" + e.getStackTrace());
        } catch (Throwable throwable) {
            LocalLog.log(throwable);
        }
    }
}
