/*
 * Shows short or long toasts through the application context, optionally centred or offset from
 * the top, and hides a given toast through its internal mTN object. Each show method first asks
 * areNotificationsEnabled. When that returns false, the toast goes through
 * showWithNotificationHook. On API 28 and below outside MIUI, that method replaces Toast's
 * sService with a proxy that sets "android" as the package of enqueue calls. Reflected handles are
 * kept in static fields and shared across calls.
 */
package com.cyrotec.app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastUtil {
    /**
     * hideMethod, toastTn and toastTnField are overwritten by initToastFields on each cancelToast
     * call, so they refer to the toast from the latest call.
     */
    private static Method hideMethod;
    private static Object toastTn;
    private static Field toastTnField;
    /**
     * Assigned before the proxy is built, so if a later step of the hook fails, the hook is not
     * attempted again on later calls.
     */
    static Object notificationService;

    /**
     * Null text returns without showing anything; every show method below follows the same build,
     * check, then show-or-hook sequence.
     */
    public static void showShortToast(CharSequence text) {
        if (text == null)
            return;
        Toast toast = Toast.makeText(BaseYMTApp.getContext(), text, Toast.LENGTH_SHORT);
        if (areNotificationsEnabled(BaseYMTApp.getContext())) {
            toast.show();
        } else {
            showWithNotificationHook(toast);
        }
    }

    public static void showLongToast(CharSequence text) {
        if (text == null)
            return;
        Toast toast = Toast.makeText(BaseYMTApp.getContext(), text, Toast.LENGTH_LONG);
        if (areNotificationsEnabled(BaseYMTApp.getContext())) {
            toast.show();
        } else {
            showWithNotificationHook(toast);
        }
    }

    public static void showCenterShortToast(CharSequence text) {
        if (text == null) {
            return;
        }
        Toast toast = Toast.makeText(BaseYMTApp.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (areNotificationsEnabled(BaseYMTApp.getContext())) {
            toast.show();
        } else {
            showWithNotificationHook(toast);
        }
    }

    /**
     * y is the pixel offset down from the top edge, passed to setGravity with TOP; the horizontal
     * offset stays 0.
     */
    public static void showShortToastAtOffset(CharSequence text, int y) {
        if (text == null) {
            return;
        }
        Toast toast = Toast.makeText(BaseYMTApp.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, y);
        if (areNotificationsEnabled(BaseYMTApp.getContext())) {
            toast.show();
        } else {
            showWithNotificationHook(toast);
        }
    }

    public static void showCenterLongToast(CharSequence text) {
        if (text == null) {
            return;
        }
        Toast toast = Toast.makeText(BaseYMTApp.getContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (areNotificationsEnabled(BaseYMTApp.getContext())) {
            toast.show();
        } else {
            showWithNotificationHook(toast);
        }
    }

    /**
     * 取消toast
     */
    public static void cancelToast(Toast toast) {
        // Fields are reloaded from this toast first, so hide is looked up on this toast's own mTN
        // object.
        if (toast == null)
            return;
        initToastFields(toast);
        if (hideMethod != null) {
            try {
                // hide takes no arguments; each reflection failure is only logged, so a toast that
                // cannot be hidden stays on screen.
                hideMethod.invoke(toastTn, new Object[0]);
            } catch (IllegalAccessException e) {
                LocalLog.log(e);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                LocalLog.log(e);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过反射获取Toast的mTN及其hide方法
     */
    private static void initToastFields(Toast toast) {
        try {
            // getDeclaredField searches only the runtime class itself, so a Toast subclass would
            // not find mTN and would end in the catch.
            toastTnField = toast.getClass().getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastTn = toastTnField.get(toast);
            hideMethod = toastTn.getClass().getDeclaredMethod("hide");
        } catch (java.lang.Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    private static void showWithNotificationHook(Toast toast) {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 29 on, and on MIUI, the toast is shown directly without the hook.
        if (sdkInt > 28 || OSUtil.getInstance().isMiui()) {
            toast.show();
            return;
        }
        if (notificationService == null) {
            try {
                // The real service is kept in notificationService so the proxy can forward every
                // call to it.
                Method method = Toast.class.getDeclaredMethod("getService");
                method.setAccessible(true);
                Object object = new Object();
                notificationService = method.invoke(object);
                Class<?> iNotiClass = Class.forName("android.app.INotificationManager");

                // 代理INotificationManager，入队Toast时以"android"作为包名
                InvocationHandler invocationHandler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only enqueueToast and enqueueToastEx have their first argument replaced;
                        // all other methods pass through unchanged.
                        if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                            args[0] = "android";
                        }
                        return method.invoke(notificationService, args);
                    }
                };
                Object proxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{iNotiClass}, invocationHandler);
                // The field stays set to the proxy after this call, so later toasts that read
                // sService also go through it.
                final Field sService = Toast.class.getDeclaredField("sService");
                sService.setAccessible(true);
                sService.set(object, proxy);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        // Shown whether or not the hook succeeded, since failures above were only logged.
        toast.show();


    }

    /**
     * 判断是否开启通知（如果终端开启关闭通知权限则Toast不显示）
     */
    public static boolean areNotificationsEnabled(Context context) {
        // API 24 and up use NotificationManagerCompat, API 19 to 23 check app ops by reflection,
        // and below API 19 the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 to 23, EMUI (the property has a value) and Flyme builds report false
            // without further checks. A null result from getSystemProperty counts as empty here.
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
                return false;
            } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                return false;
            }

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = null;

                // The result counts as enabled only when checkOpNoThrow returns MODE_ALLOWED; any
                // reflection error is logged and reported as false.
                checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader br = null;
        Process p = null;
        try {
            // Runs getprop and keeps only the first output line; readLine returns null on empty
            // output, and an IOException also yields null.
            p = Runtime.getRuntime().exec("getprop " + propName);
            if (p != null) {
                br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = br.readLine();
                return line;
            } else {
                return "";
            }
        } catch (IOException ex) {
            LocalLog.log(ex);
            return null;
        } finally {
            // The reader and the process are released on every path, including the returns inside
            // try.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }

}
