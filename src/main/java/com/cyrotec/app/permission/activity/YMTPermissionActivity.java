/*
 * A fullscreen activity that runs a single permission request for a caller and reports the outcome
 * through a static IPermission callback, then finishes. permissionRequest stores the callback and
 * starts the activity with the permissions and request code as extras. onCreate issues the runtime
 * request, and onRequestPermissionsResult maps the results to onGranted, onCancel or onDenied.
 * SYSTEM_ALERT_WINDOW cannot go through the runtime dialog, so onResume starts the float-window
 * request and sets specialPermissionPending so the next resume reads its result. The callback and
 * flag are static, so a new permissionRequest replaces any request still in flight.
 */
package com.cyrotec.app.permission.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class YMTPermissionActivity extends Activity {
    private static final String PERMISSION_EXTRA = "param_permission";
    private static final String REQUEST_CODE_EXTRA = "param_request_code";
    /**
     * Read from the intent in onCreate and may be changed in place there: an already-granted
     * SYSTEM_ALERT_WINDOW entry is overwritten with INTERNET.
     */
    private String[] permissions;
    /**
     * Defaults to 0 when the extra is absent. Results carrying any other code are ignored.
     */
    private int requestCode;
    /**
     * Static so it reaches the new activity instance started by permissionRequest. Nothing here
     * clears it after finish.
     */
    private static IPermission permissionCallback;
    /**
     * True only between starting the float-window request and the next onResume.
     */
    private static boolean specialPermissionPending = false;

    public static void permissionRequest(Context context, String[] permissions, int requestCode, IPermission callback) {
        permissionCallback = callback;
        // Cleared so a pending state left by an earlier request is not read by this one.
        specialPermissionPending = false;
        Intent intent = new Intent(context, YMTPermissionActivity.class);
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP removes activities
        // above an existing instance of this one in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putStringArray(PERMISSION_EXTRA, permissions);
        bundle.putInt(REQUEST_CODE_EXTRA, requestCode);
        intent.putExtras(bundle);
        context.startActivity(intent);

        // overridePendingTransition exists only on Activity; passing 0, 0 turns off the opening
        // animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Log.i("activityChange",this.getClass().getName() + " onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        permissions = getIntent().getStringArrayExtra(PERMISSION_EXTRA);
        requestCode = getIntent().getIntExtra(REQUEST_CODE_EXTRA, 0);

        // A missing or empty array means there is nothing to ask, so the activity finishes without
        // calling the callback.
        if (permissions != null && permissions.length > 0) {
            writeLog("mPermission:" + JsonHelper.toJson(permissions));
            // If the overlay permission is already granted, its entry becomes INTERNET, a normal
            // permission, so the runtime dialog covers only the rest. For example, {CAMERA,
            // SYSTEM_ALERT_WINDOW} becomes {CAMERA, INTERNET}. The array then no longer holds
            // SYSTEM_ALERT_WINDOW, so onResume skips the float-window flow. If it is not granted,
            // nothing is requested here and onResume takes over.
            if (Arrays.asList(permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (YMTPermissionHelper.getInstance().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    int sysIndex = findSystemAlertWindowIndex();
                    if (sysIndex >= 0) {
                        permissions[sysIndex] = Manifest.permission.INTERNET;
                    }
                    requestSystemPermissions();
                }
            } else {
                requestSystemPermissions();
            }
        } else {
            writeLog("mPermissions is Empty");
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        Log.i("activityChange",this.getClass().getName() + " onResume");

        //是否是系统弹窗权限
        if (specialPermissionPending) {
            boolean specialResult = YMTPermissionHelper.getInstance().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (!specialResult) {
                if (permissionCallback != null) {
                    permissionCallback.onCancel(requestCode);
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            }
            writeLog("specialResult is true");
            finish();
        } else if (Arrays.asList(this.permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW) &&
                !YMTPermissionHelper.getInstance().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            //如果需要系统弹窗权限，检测权限
            boolean permit = YMTPermissionHelper.getInstance().requestFloatWindowPermission(this, requestCode);
            // False means the float-window request could not go ahead, which is reported as a
            // cancel. True means the result is read on the next resume.
            if (!permit) {
                if (permissionCallback != null) {
                    permissionCallback.onCancel(requestCode);
                }
                writeLog("specialResult is false and user cancel");
                finish();
            } else {
                specialPermissionPending = true;
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void requestSystemPermissions() {
        // Asks for the whole array in one request. The answer comes back in
        // onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result with another code is ignored and the activity stays open.
        if (requestCode == this.requestCode) {
            if (YMTPermissionHelper.getInstance().allGranted(grantResults)) {
                // 判断是否全部允许
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else if (YMTPermissionHelper.getInstance().shouldShowRationale(this, permissions)) {
                if (permissionCallback != null) {
                    permissionCallback.onCancel(requestCode);
                }
            } else {
                // The two arrays must have equal length so their indices pair up. Otherwise no
                // callback is made. For example, {CAMERA, RECORD_AUDIO} with {GRANTED, DENIED}
                // gives denyList {RECORD_AUDIO}.
                if (permissions.length == grantResults.length) {
                    List<String> denyList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // 收集权限拒绝的列表，回调给上层。
                            denyList.add(permissions[i]);
                        }
                    }
                    if (permissionCallback != null) {
                        permissionCallback.onDenied(requestCode, denyList);
                    }
                }
            }

            writeLog("onRequestPermissionsResult return" + JsonHelper.toJson(permissions) + "--" + JsonHelper.toJson(grantResults));
            // The activity finishes for every result that carries the matching code, whatever the
            // outcome.
            finish();
        }
    }

    /**
     * Returns the first matching index, or -1 if there is none. Only that one entry is replaced.
     */
    private int findSystemAlertWindowIndex() {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void finish() {
        super.finish();
        // Placed in finish so every exit path skips the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        // Tells the NBS monitor this activity started, which it uses to track the app's foreground
        // state. onStop reports the matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        Log.i("activityChange",this.getClass().getName() + " onStart");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("activityChange",this.getClass().getName() + " onPause");
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        Log.i("activityChange",this.getClass().getName() + " onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("activityChange", this.getClass().getName() + " onDestroy");
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored, so the activity ends only through the finish calls that follow
        // a result.
        return;
    }

    public void writeLog(String str) {
        // An exception thrown by the logger is recorded locally instead of reaching the lifecycle
        // method that logged.
        try {
            Log.i("ymtpermission", str);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
