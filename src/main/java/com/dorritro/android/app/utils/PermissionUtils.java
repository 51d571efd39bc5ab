/*
 * Helpers for checking and requesting Android runtime permissions and the draw-over-other-apps
 * permission. requestPermission and checkAndRequestPermissions ask the system only for permissions
 * not yet granted. The user's answer arrives later through the Activity's permission-result
 * callback, under the given request code. canDrawOverlays goes through checkAppOp, which calls
 * AppOpsManager.checkOp by reflection via invokeAppOpsMethod and invokeDeclaredMethod. Any failure
 * along that chain reads as not allowed.
 */
package com.dorritro.android.app.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorritro.android.app.log.DevLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    public static final int KIND_THIRD = 3;

    /**
     * Request code used by checkAndRequestPermissions (0x10 = 16); match it in the Activity's
     * result callback.
     */
    public static final int REQUEST_CODE_MULTIPLE = 0x10;

    public static boolean hasOverlayPermission(Context context) {
        // Checks a hard-coded package name rather than context.getPackageName(). A result of 0
        // equals PackageManager.PERMISSION_GRANTED.
        return context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW",
                "com.coulds.babycould") == 0 ? true : false;
    }

    public static boolean hasCallingOrSelfOverlayPermission(Context context) {
        // Granted if either the current IPC caller or this process holds the permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限，当权限未被授予的时候才会发起申请
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // If the permission is already granted, no request is made and no result callback will
        // follow.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[] {
                            permission
                    }, requestCode);
        }
    }

    /**
     * 同时申请多个权限
     * 
     * @return true代表权限都被授权，false代表有权限未授权
     */
    public static boolean checkAndRequestPermissions(Activity activity, String[] permissions) {
        // A null array throws. An empty array requests nothing and returns true.
        if (permissions == null) {
            throw new IllegalArgumentException("permission is null");
        }

        List<String> requestNs = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestNs.add(permission);
            }
        }

        String[] permissionN = requestNs.toArray(new String[requestNs.size()]);

        // false means a request was sent and the outcome comes later. For example, with {CAMERA,
        // RECORD_AUDIO} and CAMERA already granted, only RECORD_AUDIO is requested and the method
        // returns false.
        if (requestNs.size() != 0) {
            ActivityCompat.requestPermissions(activity, permissionN, REQUEST_CODE_MULTIPLE);
            return false;
        }

        return true;
    }

    @TargetApi(19)
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            // 24 为 AppOpsManager 中悬浮窗的操作码
            return checkAppOp(context, 24);
        } else if ((context.getApplicationInfo().flags & 0x8000000) != 0) {
            // Below API 19 the result is true only when bit 0x8000000 of ApplicationInfo.flags is
            // set.
            return true;
        }
        return false;
    }

    @TargetApi(19)
    public static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);

            int checkOp = -1;

            try {
                // Outside a binder call, Binder.getCallingUid() returns this app's own uid.
                checkOp = invokeAppOpsMethod(manager, "checkOp", op,
                                             Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                // Any exception that reaches here is logged and counted as not allowed.
                DevLog.errorWithoutTag(e.getMessage());
                return false;
            }

            // Only MODE_ALLOWED passes. MODE_IGNORED, MODE_ERRORED, MODE_DEFAULT and the -1
            // failure value from invokeAppOpsMethod all give false.
            if (checkOp != AppOpsManager.MODE_ALLOWED) {
                return false;
            }

            return true;
        }

        DevLog.errorWithoutTag("Below API 19 cannot invoke!");
        return false;
    }

    public static Integer invokeAppOpsMethod(AppOpsManager manager, String method, int op, int uid,
                                             String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            // A null or empty package name skips reflection entirely. The -1 it returns is read by
            // checkAppOp as not allowed.
            return -1;
        }

        Object[] args = new Object[] { op, uid, packageName};

        // Types come from the runtime classes of args, with Integer mapped to int, so op and uid
        // are looked up as int and packageName as String.
        Class<?>[] param_type = new Class[args.length];
        for (int index = 0; index < args.length; index++) {
            param_type[index] = args[index] instanceof Integer ? int.class : args[index].getClass();
        }

        try {
            // The lookup uses the manager's runtime class. Lookup or invocation failures print a
            // stack trace and fall through to -1.
            return (Integer)invokeDeclaredMethod(manager, method, param_type, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 调用对象的私有方法
     */
    public static Object invokeDeclaredMethod(Object object, String methodName,
                                              Class<?>[] param_type, Object[] args) throws Exception {
        Class<?> mClass = object.getClass();
        // getDeclaredMethod finds only methods declared on this exact runtime class, not inherited
        // ones. setAccessible lets a private method be called. Lookup and invocation exceptions
        // propagate to the caller.
        Method method = mClass.getDeclaredMethod(methodName, param_type);
        method.setAccessible(true);
        return method.invoke(object, args);
    }

    /**
     * 调用对象的公共方法
     */
    public static Object invokePublicMethod(Object object, String methodName, Class<?>[] param_type,
                                            Object[] args) throws Exception {
        Class<?> mClass = object.getClass();
        // getMethod searches public methods, including inherited ones. Exceptions propagate to the
        // caller.
        Method method = mClass.getMethod(methodName, param_type);
        method.setAccessible(true);
        return method.invoke(object, args);
    }

}
