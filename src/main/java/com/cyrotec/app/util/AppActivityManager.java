/*
 * Tracks whether the app is in the foreground by counting started activities, skipping those whose
 * class names match the excluded patterns, and posts a NotificationCenter event on each change of
 * state. registerActivityCallbacks hooks the application's lifecycle callbacks, which forward
 * starts and stops to onActivityStarted and onActivityStopped; these share activityCount,
 * inBackground and a Handler. When the count falls to zero, a delayed task calls
 * notifyBackgrounded after one second. Any tracked start inside that window cancels the task, so
 * moving from one activity to another produces no background/foreground pair. Callers obtain the
 * single instance through getInstance, and registerActivityCallbacks must run before anything is
 * counted. Most methods begin with a PatchProxy check: when the check is supported, its result is
 * returned in place of the body.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

public class AppActivityManager {
    public static final String foregroundedEventName = "AppActivityManagerAppForegroundedEvent";
    public static final String backgroundedEventName = "AppActivityManagerAppBackgroundedEvent";
    /**
     * Grace period between the last tracked stop and the backgrounded event; a tracked start
     * within it cancels the pending event.
     */
    private static final long backgroundDelayMillis = 1000L;
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile AppActivityManager instance;
    /**
     * Posted by onActivityStopped and removed by onActivityStarted; the app counts as backgrounded
     * only when this task survives the full delay.
     */
    private final Runnable backgroundCheckTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(70493);
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], Void.TYPE).isSupported) {
                AppMethodBeat.o(70493);
                return;
            }
            notifyBackgrounded();
            AppMethodBeat.o(70493);
        }
    };
    /**
     * Starts as true, so the first tracked start after registration posts the foregrounded event.
     */
    private boolean inBackground = true;
    /**
     * Number of tracked activities currently started; the clamp in onActivityStopped keeps it at
     * zero or above.
     */
    private int activityCount;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance. The background task runs on that thread, and a thread without a Looper makes
     * this constructor throw.
     */
    private Handler handler = new Handler();
    public static ChangeQuickRedirect changeQuickRedirect;

    private AppActivityManager() {
        AppMethodBeat.i(70486);
        AppMethodBeat.o(70486);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public static AppActivityManager getInstance() {
        AppMethodBeat.i(70487);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2536, new Class[0], AppActivityManager.class);
        if (proxy.isSupported) {
            AppMethodBeat.o(70487);
            return (AppActivityManager) proxy.result;
        }
        // The first check, made without the lock, skips locking once the instance exists. The
        // second check, inside the lock, stops two threads that both saw null from each building
        // an instance.
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null)
                    instance = new AppActivityManager();

            }
        }
        AppMethodBeat.o(70487);
        return instance;
    }

    public void registerActivityCallbacks() {
        AppMethodBeat.i(70488);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70488);
            return;
        }

        // Each call adds another listener, so calling this twice would count every start and stop
        // twice.
        BaseYMTApp.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                AppMethodBeat.i(77823);
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2543, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    AppMethodBeat.o(77823);
                    return;
                }
                // Excluded activities never touch the counter, so showing one of them does not
                // bring the app to the foreground.
                if (isTrackedActivity(activity)) {
                    AppActivityManager.this.onActivityStarted(activity);
                }
                AppMethodBeat.o(77823);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppMethodBeat.i(70495);
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2544, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    AppMethodBeat.o(70495);
                    return;
                }
                if (isTrackedActivity(activity)) {
                    AppActivityManager.this.onActivityStopped(activity);
                }
                AppMethodBeat.o(70495);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppMethodBeat.i(70494);
                // Resumes are only traced; the foreground state depends on starts and stops alone.
                AppMethodBeat.o(70494);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        AppMethodBeat.o(70488);
    }

    /**
     * 是否是需要统计的Activity
     */
    final boolean isTrackedActivity(Activity activity) {
        AppMethodBeat.i(91533);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2538, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean result = (Boolean) proxy.result;
            AppMethodBeat.o(91533);
            return result;
        }
        // Matches by substring on the fully qualified class name, so any class whose name contains
        // either text is excluded, whatever its package.
        String className = activity.getClass().getName();
        if (className.contains("KeepAliveActivity")) {
            AppMethodBeat.o(91533);
            return false;
        }
        if (className.contains("OnePixActivity")) {
            AppMethodBeat.o(91533);
            return false;
        }
        AppMethodBeat.o(91533);
        return true;
    }

    public void onActivityStopped(Activity activity) {
        AppMethodBeat.i(77822);
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2539, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(77822);
            return;
        }
        activityCount--;
        // A stop with no matching counted start, such as for an activity started before
        // registration, would push the count below zero. Example: the count is 0, a stop makes it
        // -1, the clamp resets it to 0 and the task is still posted.
        if (activityCount <= 0) {
            activityCount = 0;
            // Example: activity A stops, the count goes from 1 to 0 and the task is posted;
            // activity B starts 300 ms later, removeCallbacks cancels the task, and no event
            // fires.
            handler.postDelayed(backgroundCheckTask, backgroundDelayMillis);
        }
        AppMethodBeat.o(77822);
    }

    public void onActivityStarted(Activity activity) {
        AppMethodBeat.i(70490);
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2540, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70490);
            return;
        }
        // Removing the task first means a quick return cancels any pending backgrounded event,
        // including several copies posted by repeated drops to zero.
        handler.removeCallbacks(backgroundCheckTask);
        // Only the change from background to foreground posts an event; starts while already in
        // the foreground just raise the count.
        if (inBackground) {
            inBackground = false;
            NotificationCenter.getInstance().postNotification(foregroundedEventName);
        }
        activityCount++;
        AppMethodBeat.o(70490);
    }

    final void notifyBackgrounded() {
        AppMethodBeat.i(70491);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70491);
            return;
        }
        // Set before posting, so listeners that call isInBackground already see the new state.
        inBackground = true;
        NotificationCenter.getInstance().postNotification(backgroundedEventName);
        AppMethodBeat.o(70491);
    }
}
