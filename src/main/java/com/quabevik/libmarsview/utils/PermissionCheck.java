/*
 * Checks runtime permissions and requests only those not yet granted, from either an activity or a
 * fragment, through one shared filter. The process-wide instance keeps no fields, so each call
 * stands alone. The result handler passes the request code to the callback only when every
 * returned grant is positive.
 */
package com.quabevik.libmarsview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:运行时权限检查与申请
 */
public class PermissionCheck {

    /**
     * Created eagerly; with no fields in the class, callers sharing it do not affect each other.
     */
    private static final PermissionCheck INSTANCE = new PermissionCheck();

    public static PermissionCheck getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 只申请尚未持有的权限；全部已持有时不再申请
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // E.g. asking for camera and location while camera is held sends only location; when
        // nothing is missing, no dialog appears and no result callback follows.
        String[] missing = missing(activity, permissions);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // requireContext throws when the fragment is not attached to a context.
        String[] missing = missing(fragment.requireContext(), permissions);
        if (missing.length > 0) {
            fragment.requestPermissions(missing, requestCode);
        }
    }

    private String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        // Input order is kept, and duplicates in the input stay duplicated.
        return missing.toArray(new String[0]);
    }

    /**
     * 所申请的权限全部授予时，把请求码交给 result
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                           int[] grantResults, PermissionsResult result) {
        // An empty result array, as for an interrupted request, produces no callback.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // A single denial, e.g. grants [GRANTED, DENIED], ends without a callback; denial is never
        // reported separately.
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
