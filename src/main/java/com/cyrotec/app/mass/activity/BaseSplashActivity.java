/*
 * Splash base activity that drops a duplicate launcher start, records cold-start timing, begins
 * hot-start timing and then asks for storage permissions before handing control to a subclass.
 * onCreate runs the timing steps in getPageNameForLog before the permission request, so the
 * cold-start clock stops as soon as the splash is created. The permission callback holds the
 * activity through init and routes three outcomes: a grant initializes the app and calls
 * onPermissionGranted, a denial shows a toast and calls onPermissionRejected, and going to
 * settings only sets the inherited toSettingexitApp flag.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.permission.activity.MassActivity;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.util.ToastUtil;

public abstract class BaseSplashActivity extends MassActivity {
    /**
     * Robust patch hook: when a loaded patch handles a method, PatchProxy.proxy reports
     * isSupported and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // If a patch takes over onCreate, neither super.onCreate nor any step below runs.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1220, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // 避免从桌面启动程序后，会重新实例化入口类的activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // A MAIN/LAUNCHER intent reaching an activity that is not the task root means the task
            // already exists underneath, so finishing returns the user to it; any other intent on
            // a non-root activity carries on normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // The launch time is stored only after the duplicate-launch check, so a finished duplicate
        // never overwrites it.
        AppPreferences.getInstance().setLaunchTime(System.currentTimeMillis());
        getPageNameForLog();
        // The apply_permission timer is closed by recordDuration only in onGranted; the denied and
        // settings paths leave it open.
        TimeUtils.beginTiming("apply_permission");

        // init(this) stores this activity in the callback's activity field and returns the
        // callback itself, so the field is set before requestStoragePermissions receives it; every
        // handler dereferences it.
        PermissionPluglnUtil.getInstance().requestStoragePermissions(new PermissionPluglnUtil.PermissionCallback() {
                                       private BaseSplashActivity activity;

                                       @Override
                                       public void onGranted() {
                                           // AppMethodBeat.i and AppMethodBeat.o bracket the
                                           // method for Matrix tracing; every return path calls o
                                           // first so the pair stays matched.
                                           AppMethodBeat.i(69371);

                                           // The anonymous class declares no changeQuickRedirect,
                                           // so this reads the outer class's static field.
                                           if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1222, new Class[0], Void.TYPE).isSupported) {
                                               AppMethodBeat.o(69371);
                                               return;
                                           }

                                           TimeUtils.recordDuration("apply_permission");
                                           // App-wide initialization that needs the permission
                                           // runs before the subclass hook, so onPermissionGranted
                                           // can rely on it.
                                           YMTSupportApp.getApp().initAppAfterPermissionGranted();
                                           activity.onPermissionGranted();

                                           AppMethodBeat.o(69371);
                                       }

                                       @Override
                                       public void onDenied() {
                                           AppMethodBeat.i(69372);

                                           if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1223, new Class[0], Void.TYPE).isSupported) {
                                               AppMethodBeat.o(69372);
                                               return;
                                           }

                                           ToastUtil.showShortToast("未获取到必要权限，我们无法提供正常服务，APP即将退出");
                                           activity.onPermissionRejected();

                                           AppMethodBeat.o(69372);
                                       }

                                       @Override
                                       public void onGoToSettings() {
                                           AppMethodBeat.i(69373);

                                           if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE).isSupported) {
                                               AppMethodBeat.o(69373);
                                               return;
                                           }

                                           // Only the flag is set here; no subclass hook is called
                                           // on this path.
                                           activity.toSettingexitApp = true;

                                           AppMethodBeat.o(69373);
                                       }

                                       private PermissionPluglnUtil.PermissionCallback init(BaseSplashActivity baseSplashActivity) {
                                           this.activity = baseSplashActivity;
                                           return this;
                                       }

                                   }.init(this)
        );

    }

    /**
     * 记录冷启动耗时，并开始热启动计时
     */
    private void getPageNameForLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A zero or negative difference is stored as 0, so coldStartBase is never negative: -5
        // becomes 0, while 1200 stays 1200.
        long timeDifference = TimeUtils.endTiming("cold_start");
        TimeUtils.coldStartBase = timeDifference <= 0 ? 0 : timeDifference;

        // The hot-start timer starts in the same step that ends the cold-start one.
        TimeUtils.beginTiming("hot_start");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are reported to the Matrix tracer after the superclass has handled them.
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Called from onGranted once the app's permission-dependent initialization has finished.
     */
    public abstract void onPermissionGranted();

    public abstract void onPluginReady();

    /**
     * Called from onDenied right after the exit toast is shown.
     */
    public abstract void onPermissionRejected();
}
