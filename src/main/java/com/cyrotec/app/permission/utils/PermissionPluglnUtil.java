/*
 * Asks the user for Android runtime permissions through YMTPermissionHelper and reports the
 * outcome through PermissionCallback. A caller either uses requestStoragePermissions with the
 * fixed requiredPermissions set, or fills title, message and permissions through the chained
 * setters and then calls requestPermissions. Both paths go through requestIfMissing, which reports
 * onGranted at once when every permission is already held. Otherwise it asks the system, and on
 * denial or cancel it may show a popup that leads to settings or to one retry. getInstance hands
 * out one shared instance, so setter values are shared by every caller using it.
 */
package com.cyrotec.app.permission.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.popup.PermissionPopupView;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class PermissionPluglnUtil {
    /**
     * Checked at the start of each method and listener: when PatchProxy reports the call as
     * supported, the method returns at once, or returns the proxy's result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used only by requestStoragePermissions and hasAllPermissions; the builder's permissions
     * field is separate and neither of them reads it.
     */
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private String title;
    private String message;
    private String[] permissions;
    /**
     * Written only by shouldPromptLocation, which reloads it from preferences before every
     * comparison, so nothing depends on its value between calls.
     */
    private long lastPromptTime;

    // 通用回调接口：成功、拒绝、前往设置
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onGoToSettings();
    }

    /**
     * With these empty defaults, calling requestPermissions before any setter asks for an empty
     * permission array with empty popup texts.
     */
    public PermissionPluglnUtil() {
        this.title = "";
        this.message = "";
        this.permissions = new String[]{};
        this.lastPromptTime = 0;
    }

    // 建造者模式：设置标题
    public PermissionPluglnUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    // 建造者模式：设置提示信息
    public PermissionPluglnUtil setMessage(String message) {
        this.message = message;
        return this;
    }

    // 建造者模式：设置权限列表
    public PermissionPluglnUtil setPermissions(String... permissions) {
        // The varargs array reference is kept as is, so later changes the caller makes to a passed
        // array show up in the next request.
        this.permissions = permissions;
        return this;
    }

    public void requestStoragePermissions(PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 1756, new Class[]{PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ignores the builder fields. The first text becomes the retry popup shown on cancel, and
        // the second becomes the settings popup shown on denial; both embed the app name from
        // BaseYMTApp.
        requestIfMissing(true,
                "打开存储权限和手机状态权限，开启" + BaseYMTApp.getApp().getAppInfo().getAppName() + "新生意。",
                "请在“权限”设置中开启存储权限和获取手机信息权限，开启" + BaseYMTApp.getApp().getAppInfo().getAppName() + "新生意。",
                callback,
                requiredPermissions);
    }

    // 判断是否需要提示（定位权限一天内只提示一次）
    @SuppressLint("ApplySharedPref")
    private boolean shouldPromptLocation(List<String> deniedPermissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{deniedPermissions}, this, patchRedirect, false, 1757, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Example: if only READ_PHONE_STATE was denied, neither location permission is in the
        // list, so the settings popup is allowed without touching preferences.
        if (!deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;  // 如果不包含定位权限，直接返回 true
        }

        // ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION share one preference key, named after
        // the fine permission, so denying either one starts the same one-day window.
        lastPromptTime = BaseAppPreferences.getInstance().getLong(Manifest.permission.ACCESS_FINE_LOCATION, 0L);
        // The limit is 24*60*60*1000 = 86,400,000 ms. With nothing stored the default 0 makes the
        // gap the whole current time, so the popup is allowed and the current time is saved. A
        // second denial one hour later gives a gap of 3,600,000, so it returns false. The time is
        // saved only when a popup is allowed, so the window runs from the last allowed popup.
        if (System.currentTimeMillis() - lastPromptTime > 24 * 60 * 60 * 1000L) {
            BaseAppPreferences.getInstance().putLong(Manifest.permission.ACCESS_FINE_LOCATION, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    // 使用建造者方式直接请求权限
    public void requestPermissions(PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 1758, new Class[]{PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // 优先检查是否所有权限都已授予
        requestIfMissing(true, title, message, callback, permissions);
    }

    // 显示设置弹窗
    public void showSettingsPopup(String message, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{message, callback}, this, patchRedirect, false, 1759, new Class[]{String.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // The popup appears on whatever activity BaseYMTApp reports as current at this moment,
        // with an empty title.
        PermissionPopupView.PopupPermission.show(BaseYMTApp.getApp().getCurrentActivity(), "", message, "去开启", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1763, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v);
                // Only SYSTEM_ALERT_WINDOW is requested here. Grant reaches the callback as
                // onGranted, and denial and cancel reach it as onDenied.
                YMTPermissionHelper.getInstance().requestPermissions(new IPermission() {
                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1767, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied(int requestCode, List<String> deniedPermissions) {
                        callback.onDenied();
                    }

                    @Override
                    public void onCancel(int requestCode) {
                        if (PatchProxy.proxy(new Object[]{requestCode}, this, patchRedirect, false, 1768, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onDenied();
                    }
                }, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
                NBSActionInstrumentation.onClickEventExit();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1765, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v);
                // Cancelling reports denial directly, without asking the system for anything.
                callback.onDenied();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, true);
    }

    // 核心的权限请求逻辑，处理已拒绝的权限
    private void requestIfMissing(boolean isTip, String title, String message, PermissionCallback callback, String... permissions) {
        // The boolean is passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isTip ? (byte) 1 : (byte) 0), title, message, callback, permissions}, this, patchRedirect, false, 1760, new Class[]{Boolean.TYPE, String.class, String.class, PermissionCallback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }

        // If hasPermissions reports every permission held, the else branch calls onGranted without
        // any system dialog or popup.
        if (!YMTPermissionHelper.getInstance().hasPermissions(permissions)) {
            YMTPermissionHelper.getInstance().requestPermissions(new IPermission() {
                @Override
                public void onGranted() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1769, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onGranted();
                }

                @Override
                public void onDenied(int requestCode, List<String> deniedPermissions) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, patchRedirect, false, 1770, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // When shouldPromptLocation returns false (a location permission was denied
                    // and a popup was allowed less than a day ago), the else branch reports
                    // onGranted even though permissions were denied. Denials that involve no
                    // location permission show the settings popup every time.
                    if (shouldPromptLocation(deniedPermissions)) {
                        PermissionPopupView.PopupPermission.show(BaseYMTApp.getApp().getCurrentActivity(), "权限申请", message, "去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1772, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                LocalLog.log(v);
                                // The callback is told first, then the system settings screen is
                                // opened.
                                callback.onGoToSettings();
                                YMTPermissionHelper.getInstance().openPermissionSettings();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1774, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                LocalLog.log(v);
                                callback.onDenied();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, false);
                    } else {
                        // 如果不需要提示，直接返回成功
                        callback.onGranted();
                    }
                }

                @Override
                public void onCancel(int requestCode) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, 1771, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // isTip is true only on the first round. Example: the user cancels, taps the
                    // retry button, and cancels again; the retry passes false, so the second
                    // cancel goes straight to onDenied, and each call offers at most one retry
                    // popup.
                    if (isTip) {
                        PermissionPopupView.PopupPermission.show(BaseYMTApp.getApp().getCurrentActivity(), "", title, "去开启", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1776, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                LocalLog.log(v);
                                // The retry goes through the hasPermissions check again, so
                                // permissions granted in the meantime lead to onGranted with no
                                // second system dialog.
                                requestIfMissing(false, title, message, callback, permissions);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1778, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                LocalLog.log(v);
                                callback.onDenied();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, false);
                    } else {
                        // Reached only on the retry round, where no further popup is offered.
                        callback.onDenied();
                    }
                }
            }, permissions);
        } else {
            callback.onGranted();
        }
    }

    // 检查是否已经具备所需的存储权限
    public boolean hasAllPermissions() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1761, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Checks requiredPermissions only, not the permissions set through the builder.
        return YMTPermissionHelper.getInstance().hasPermissions(requiredPermissions);
    }

    // 提供单例访问
    public static PermissionPluglnUtil getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1762, new Class[0], PermissionPluglnUtil.class);
        if (proxy.isSupported) {
            return (PermissionPluglnUtil) proxy.result;
        }
        // The holder class is initialized on the first call that reaches this line, and the JVM
        // runs that initialization once, so all callers receive the same instance. The constructor
        // stays public, so new PermissionPluglnUtil() gives a separate instance with its own
        // builder fields.
        return YMTPermissionInstance.INSTANCE;
    }

    // 单例模式：使用静态内部类实现
    private static class YMTPermissionInstance {
        public static ChangeQuickRedirect patchRedirect;
        private static final PermissionPluglnUtil INSTANCE = new PermissionPluglnUtil();
    }

}
