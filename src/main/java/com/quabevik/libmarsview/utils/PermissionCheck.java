package com.quabevik.libmarsview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * describe:运行时权限检查与申请
 */
public class PermissionCheck {

    private static final PermissionCheck INSTANCE = new PermissionCheck();

    public static PermissionCheck getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 所申请的权限全部授予时，把请求码交给 result
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                           int[] grantResults, PermissionsResult result) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (result != null) {
            result.onUIRequestPermissionsGrantedResult(requestCode);
        }
    }
}
