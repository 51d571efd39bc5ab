/*
 * Checks and requests Android runtime permissions through one shared helper instance returned by
 * getInstance. Requests go to YMTPermissionActivity with an IPermission callback, and the variant
 * without a callback turns grant, deny and cancel outcomes into RxEvents posts. Checks pass
 * through hasPermissions, which skips permissions the running SDK lacks, then checkPermission,
 * which sends the overlay permission to its own check and every other permission to
 * PermissionChecker. A static map from manufacturer to SettingImp class picks the screen that
 * openPermissionSettings opens. Most methods first call PatchProxy.proxy, and when its result
 * reports isSupported they return that result instead of running their own body.
 */
package com.cyrotec.app.permission.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.activity.YMTPermissionActivity;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.entry.CancelInfo;
import com.cyrotec.app.permission.entry.DenyInfo;
import com.cyrotec.app.permission.setting.DefaultSetting;
import com.cyrotec.app.permission.setting.VIVOSetting;
import com.cyrotec.app.permission.setting.base.SettingImp;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one mutable field, the context, so state set through setContext on the instance from
 * getInstance is seen by every caller of that instance.
 */
public class YMTPermissionHelper {

    /**
     * Passed to each PatchProxy.proxy call in this class; the proxy result's isSupported flag
     * decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both public requestPermissions overloads, so callers cannot tell their requests
     * apart by code.
     */
    public static final int requestCode = 180099476;
    private static final String DEFAULT_SETTING_KEY = "Default";
    private static final String VIVO_SETTING_KEY = "vivo";
    /**
     * Static and shared by all instances; keys are lowercased manufacturer names, except the
     * fallback entry stored under DEFAULT_SETTING_KEY.
     */
    private static HashMap<String, Class<? extends SettingImp>> settingMap = new HashMap<String, Class<? extends SettingImp>>();
    /**
     * Null until setContext is called; openPermissionSettings returns early while it is null, and
     * the request methods pass it on as is.
     */
    private Context context = null;

    // lowest SDK level at which each permission exists
    private static SimpleArrayMap<String, Integer> minSdkVersions = new SimpleArrayMap<>(8);

    static {
        // Looked up by exact permission string in isPermissionAvailable; a permission missing here
        // counts as present on every SDK level.
        minSdkVersions.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        minSdkVersions.put("android.permission.BODY_SENSORS", 20);
        minSdkVersions.put("android.permission.READ_CALL_LOG", 16);
        minSdkVersions.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        minSdkVersions.put("android.permission.USE_SIP", 9);
        minSdkVersions.put("android.permission.WRITE_CALL_LOG", 16);
        minSdkVersions.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        minSdkVersions.put("android.permission.WRITE_SETTINGS", 23);
    }

    static {
        // Both entries are in place before any method runs; registerSetting can add more or
        // replace the vivo entry, since it lowercases its key.
        settingMap.put(DEFAULT_SETTING_KEY, DefaultSetting.class);
        settingMap.put(VIVO_SETTING_KEY, VIVOSetting.class);
    }

    /**
     * Must be called before requesting permissions or opening settings, because those paths read
     * this field rather than the application context.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    public Context getContext() {
        return context;
    }

    /**
     * Used when the caller gives no callback: it wraps the outcome in an IPermission that
     * publishes it on RxEvents so any subscriber can react.
     */
    private void requestPermissions(int requestCode, String... permissions) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions}, this, changeQuickRedirect, false, 1782, new Class[]{Integer.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermissionsWithCallback(requestCode, new IPermission() {

            @Override
            public void onGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1808, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Posts a bare Object as payload; subscribers can rely only on the event name, not
                // on its content.
                RxEvents.getInstance().post("ymt_permission_ganted", new Object());
            }

            @Override
            public void onDenied(int requestCode, List<String> deniedPermissions) {
                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 1809, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // DenyInfo carries both the request code and the denied list, so subscribers can
                // tell which permissions were refused.
                RxEvents.getInstance().post("ymt_permission_denied", new DenyInfo(requestCode, deniedPermissions));
            }

            @Override
            public void onCancel(int requestCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, 1810, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                RxEvents.getInstance().post("ymt_permission_canceled", new CancelInfo(requestCode));
            }
        }, permissions);
    }


    /**
     * Fire-and-forget form: results arrive only as RxEvents posts, all tagged with the shared
     * requestCode constant.
     */
    public void requestPermissions(String... permissions) {
        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 1783, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermissions(requestCode, permissions);
    }

    /**
     * Callback form: the given IPermission receives the outcome directly and nothing is posted on
     * RxEvents.
     */
    public void requestPermissions(final IPermission permissionCallback, String... permissions) {
        if (PatchProxy.proxy(new Object[]{permissionCallback, permissions}, this, changeQuickRedirect, false, 1784, new Class[]{IPermission.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermissionsWithCallback(requestCode, permissionCallback, permissions);
    }

    /**
     * Both public paths end here; the actual prompt and the callback dispatch are left to
     * YMTPermissionActivity.permissionRequest.
     */
    private void requestPermissionsWithCallback(int requestCode, IPermission callback, String... permissions) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), callback, permissions}, this, changeQuickRedirect, false, 1785, new Class[]{Integer.TYPE, IPermission.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        YMTPermissionActivity.permissionRequest(context, permissions, requestCode, callback);
    }

    /**
     * 申请的权限列表是否被允许
     */
    public boolean allGranted(int... grantResults) {
        // An empty result array counts as not granted, so a cancelled request whose result array
        // is empty reports false instead of true.
        if (grantResults.length == 0) {
            return false;
        }
        // Stops at the first non-granted entry; for example {GRANTED, DENIED, GRANTED} returns
        // false on the second value.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for an empty list; a permission fails only if it exists on this SDK and
     * checkPermission reports it missing.
     */
    public boolean hasPermissions(String... permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 1786, new Class[]{String[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        for (String permission : permissions) {
            // The availability test comes first so that permissions newer than the device are
            // treated as granted; for example BODY_SENSORS on SDK 19 is skipped rather than
            // failing.
            if ((isPermissionAvailable(permission)) && !checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Maps a permission to its minimum SDK from minSdkVersions; for example WRITE_SETTINGS maps to
     * 23, so on SDK 22 this returns false, while CAMERA has no entry and returns true.
     */
    private boolean isPermissionAvailable(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1787, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        Integer minSdk = minSdkVersions.get(permission);
        if (minSdk == null) return true;
        return Build.VERSION.SDK_INT >= minSdk;
    }


    /**
     * Uses the caller's context with ContextCompat; any RuntimeException from the check is logged
     * and read as not granted.
     */
    private boolean isPermissionGranted(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 1788, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            LocalLog.log(e);
            return false;
        }
    }

    /**
     * True as soon as any one permission needs a rationale; an empty list returns false.
     */
    public boolean shouldShowRationale(Activity activity, String... permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, permissions}, this, changeQuickRedirect, false, 1789, new Class[]{Activity.class, String[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is lowercased so it matches the lowercased Build.MANUFACTURER lookup; for example
     * "Xiaomi" is stored as "xiaomi".
     */
    public void registerSetting(String manufacture, Class<? extends SettingImp> settingClass) {
        if (PatchProxy.proxy(new Object[]{manufacture, settingClass}, this, changeQuickRedirect, false, 1790, new Class[]{String.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        settingMap.put(manufacture.toLowerCase(), settingClass);
    }

    public void openPermissionSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context == null) return;
        // Manufacturers with no registered class fall back to the DefaultSetting entry.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Class<? extends SettingImp> settingClass = settingMap.get(manufacturer);
        if (settingClass == null) {
            settingClass = settingMap.get(DEFAULT_SETTING_KEY);
        }
        try {
            // A new SettingImp is made by reflection on each call, so the class needs an
            // accessible no-argument constructor; any failure, including from startActivity, is
            // logged and swallowed.
            Intent intent = settingClass.newInstance().getSettingIntent(context);
            // A null intent means the setting class has no screen to offer, so nothing is started.
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }


    /**
     * Asks the AppOps service by reflection for op code 24 with the calling uid and package name;
     * only MODE_ALLOWED counts as granted, and any missing service, method or exception gives
     * false.
     */
    private static boolean checkAppOpsPermission(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1792, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Method method = localClass.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            if (method == null) {
                return false;
            }
            // Outside an incoming binder call, Binder.getCallingUid returns the app's own uid, so
            // the app's own op mode is checked.
            Object result = method.invoke(object, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
            int currentMode = ((Integer) result).intValue();
            return currentMode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            LocalLog.log(e);
            Log.e("YMTPermissionHelper", "permissions judge: -->" + e.toString());
        }
        return false;
    }

    public boolean checkPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1793, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only SYSTEM_ALERT_WINDOW is routed to a dedicated check, since it is granted through the
        // overlay settings rather than by a runtime prompt.
        switch (permission) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return checkFloatWindowPermission();
            default:
                return checkRuntimePermission(permission);
        }
    }


    /**
     * Chooses by SDK level: 23 and up uses Settings.canDrawOverlays, 19 to 22 uses the AppOps
     * check, and below 19 always returns true.
     */
    private boolean checkFloatWindowPermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1794, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Starts at false so that a failed reflective call reports no overlay permission.
            boolean result = false;
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // Uses the application context from BaseYMTApp, not the context field, so this
                // check works before setContext is called.
                result = (boolean) canDrawOverlays.invoke(null, BaseYMTApp.getContext());
                Log.e("YMTPermissionHelper", "checkFloatPermission:-->" + result);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return result;
        } else if (Build.VERSION.SDK_INT >= 19) {
            return checkAppOpsPermission(BaseYMTApp.getContext());
        }
        return true;
    }


    /**
     * The true result means a settings screen was opened, not that the permission is now granted;
     * callers must check again afterwards.
     */
    public boolean requestFloatWindowPermission(Activity activity, int code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, code}, this, changeQuickRedirect, false, 1795, new Class[]{Activity.class, int.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                // The action string is read from the Settings field by reflection and the package
                // URI is attached, so the screen opens for this app.
                Intent intent = new Intent(field.get(null).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                LocalLog.log(e);
                // On failure the user gets a long toast pointing to system settings, and the
                // method reports false.
                Toast.makeText(activity, "示例应用未获得悬浮窗权限，请前往系统设置允许该权限", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (MIUI.isMiui()) {
            MIUI.openFloatWindowSettings(activity);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Probes by calling getDeviceId only on ColorOS or Funtouch OS, where a thrown exception means
     * the permission is missing; the runtime check still decides in the other case.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private boolean checkPhonePermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1796, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // isSpecialOs is false on ColorOS or Funtouch OS, so this probe runs only on those
        // systems.
        if (!isSpecialOs()) {
            TelephonyManager tm = (TelephonyManager) BaseYMTApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                tm.getDeviceId();
                return checkRuntimePermission(permission);
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
        }
        return checkRuntimePermission(permission);
    }

    private boolean checkStoragePermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1797, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!isSpecialOs()) {
            // Writes and deletes an empty marker file at the external storage root; failing to
            // open it is read as storage access denied.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "permission.ymt";
            File file = new File(path);
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                stream.flush();
                stream.close();
                file.delete();
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                return false;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }

        return checkRuntimePermission(permission);
    }

    private boolean checkCalendarPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1798, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A failed query of calendar events means no access; the cursor is always closed in the
        // finally block, and a successful query still needs the runtime check to pass.
        if (!isSpecialOs()) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://com.android.calendar/events");
                ContentResolver cr = BaseYMTApp.getContext().getContentResolver();
                cursor = cr.query(uri, null, null, null, null);
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return checkRuntimePermission(permission);
    }

    /**
     * Opens the camera and round-trips its parameters to prove access; any exception releases the
     * camera and returns false.
     */
    private boolean checkCameraPermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1799, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!isSpecialOs()) {
            Camera camera = null;
            try {
                camera = Camera.open();
                Camera.Parameters mParameters = camera.getParameters();
                camera.setParameters(mParameters);

                // On these systems at API 23 and up the answer comes from the camera's private
                // mHasPermission field, read by reflection, and the runtime check is skipped.
                if ((OSUtil.getInstance().isColorOs() || OSUtil.getInstance().isFuntouchOs())
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Field field = camera.getClass().getDeclaredField("mHasPermission");
                    field.setAccessible(true);
                    boolean mHasPermission = (Boolean) field.get(camera);
                    if (camera != null) {
                        camera.release();
                    }
                    return mHasPermission;
                }
                // Releases the camera on the normal path so it is free for other users before the
                // runtime check runs.
                camera.release();
            } catch (Exception e) {
                LocalLog.log(e);
                if (camera != null) {
                    camera.release();
                }
                return false;
            }
        }
        return checkRuntimePermission(Manifest.permission.CAMERA);
    }

    private boolean checkContactsPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1800, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Queries phone-number rows; an exception means no access, and the cursor is closed
        // whatever the outcome.
        if (!isSpecialOs()) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = BaseYMTApp.getContext().getContentResolver();
                cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return checkRuntimePermission(permission);
    }

    private boolean checkLocationPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1801, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Asks the LocationManager for all providers; only an exception counts as denial, and the
        // runtime check still decides otherwise.
        if (!isSpecialOs()) {
            try {
                LocationManager local = (LocationManager) BaseYMTApp.getContext().getSystemService(Context.LOCATION_SERVICE);
                local.getAllProviders();
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
        }
        return checkRuntimePermission(permission);
    }

    private boolean checkMicrophonePermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1802, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A call to AudioManager.getMode serves as the probe; the final answer always comes from
        // the RECORD_AUDIO runtime check.
        if (!isSpecialOs()) {
            try {
                AudioManager am = (AudioManager) BaseYMTApp.getContext().getSystemService(Context.AUDIO_SERVICE);
                am.getMode();
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
        }
        return checkRuntimePermission(Manifest.permission.RECORD_AUDIO);
    }

    private boolean checkSensorPermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1803, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Requests the default accelerometer as a probe, then checks BODY_SENSORS whatever
        // permission the caller had in mind.
        if (!isSpecialOs()) {
            try {
                SensorManager sm = (SensorManager) BaseYMTApp.getContext().getSystemService(Context.SENSOR_SERVICE);
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
        }
        return checkRuntimePermission(Manifest.permission.BODY_SENSORS);
    }

    private boolean checkSmsPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1804, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Queries the failed-SMS folder sorted by newest date; an exception means no access, and
        // the cursor is closed in finally.
        if (!isSpecialOs()) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://sms/failed");
                String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};
                ContentResolver cr = BaseYMTApp.getContext().getContentResolver();
                cursor = cr.query(uri, projection, null, null, "date desc");
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return checkRuntimePermission(permission);
    }

    /**
     * 通过 PermissionChecker 检查运行时权限
     */
    private boolean checkRuntimePermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1805, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // PermissionChecker can also report a denial through app ops; only PERMISSION_GRANTED maps
        // to true, so that denial reads as false as well.
        return PermissionChecker.checkSelfPermission(BaseYMTApp.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false on ColorOS, on Funtouch OS, or when the OS test throws, and true on every
     * other system, which turns the probes above off.
     */
    private boolean isSpecialOs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1806, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            if (OSUtil.getInstance().isColorOs() || OSUtil.getInstance().isFuntouchOs()) {
                return false;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Holder class: its instance is created when getInstance first reads it, and class
     * initialization makes sure only one instance exists.
     */
    private static class YMTPermissionInstance {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final YMTPermissionHelper instance = new YMTPermissionHelper();

    }

    public static YMTPermissionHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 1807, new Class[]{}, YMTPermissionHelper.class);
        if (proxyResult.isSupported) {
            return (YMTPermissionHelper) proxyResult.result;
        }
        return YMTPermissionInstance.instance;
    }
}
