/*
 * Static helpers for Android runtime permissions. hasPermission checks one permission,
 * getDeniedPermissions filters a list down to the ungranted ones, and requestPermissions passes
 * that filtered list to the system so only missing permissions are asked for. Below API 23 there
 * are no runtime checks, so hasPermission reports granted and requestPermissions does nothing.
 */
package com.dorritro.android.app.webChrome;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static PermissionUtil instance;

    private static final String CAMERA_PERMISSION = android.Manifest.permission.CAMERA;
    private static final String WRITE_STORAGE_PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ_STORAGE_PERMISSION = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String READ_PHONE_STATE_PERMISSION = android.Manifest.permission.READ_PHONE_STATE;
    private static final String GET_ACCOUNTS_PERMISSION = Manifest.permission.GET_ACCOUNTS;
    private static final String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;

    public static final boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断是否有权限
     */
    public static final boolean hasPermission(Activity activity, String permission) {
        try {

            // support android 6.0 above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Uses ContextCompat, so this call is not tied to the API 23 Activity method used
                // further down.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the check counts as not granted.
            return false;
        }
    }

    /**
     * 返回没有权限的list,如果list为空表示请求的权限已经全部有了
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static final List<String> getDeniedPermissions(Activity activity, List<String> requestPermissions) {

        // Returns null rather than an empty list for null or empty input, while an empty result
        // means every permission is already granted, so callers must tell the two apart.
        if (requestPermissions == null || requestPermissions.size() == 0) {
            return null;
        }

        List<String> deniedPermissions = new ArrayList<>();

        for (String requestPermission : requestPermissions) {
            try {
                // Activity.checkSelfPermission exists only from API 23, which is why the method
                // carries @TargetApi and the caller must check the version.
                int checkSelfPermission = activity.checkSelfPermission(requestPermission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(requestPermission);
                }
            } catch (Exception e) {
                // A permission whose check throws is left out of the result, so it is never
                // requested.
                e.printStackTrace();
            }
        }

        return deniedPermissions;
    }

    /**
     * 请求权限
     * @param requestCode
     * @param requestPermissions
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static final void requestPermissions(Activity activity, int requestCode, List<String> requestPermissions) {

        if (requestPermissions == null || requestPermissions.size() == 0) {
            return;
        }

        // only support android 6.0 above
        if (!isMarshmallowOrLater()) {
            return;
        }

        List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(activity, requestPermissions);
        // If nothing is denied, no request is made and the activity's result callback is not
        // invoked for this request code.
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            // Example: given CAMERA and RECORD_AUDIO with CAMERA already granted, only
            // RECORD_AUDIO is requested.
            activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }
}
